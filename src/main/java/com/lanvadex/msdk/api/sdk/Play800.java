/*
 * Connects the game framework's ZsPlatform base to the WXCommPlatform channel SDK, reporting each
 * outcome to tgPlatFormListener with 1 for success and 2 for failure. initPaltform must run first:
 * it stores the listener, reads site, key and isyyb from the "ZSmultil" asset and starts the SDK.
 * Login takes the SDK user to loginToMy, which sends uid, session id and name through
 * requestManager and passes the reply to loginGetCallBack. Payment, role-data events, account
 * switching and exit become SDK calls, and each lifecycle override calls super and then the
 * matching SDK method.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class Play800  extends ZsPlatform{

	/**
	 * Set on each loginPaltform call; the SDK success handler adds site, version and data to it
	 * before loginToMy sends it.
	 */
	private RequestParams loginParams;
	private LoginInfomayi loginInfo;
	private String site;
	/**
	 * Filled from the ZSmultil asset. isyyb defaults to "0"; only "1" makes login show a prompt
	 * dialog first.
	 */
	private String key,isyyb;
	/**
	 * loginToMy's timeout and error handlers read this field to choose between LoginCallback and
	 * ChangeAccountCallback.
	 */
	private int loginType=1;//1登录，2切换账号登录
	/**
	 * Null until initPaltform runs, so every callback below depends on init having happened first.
	 */
	private TgPlatFormListener tgPlatFormListener;

	/**
	 * Echoed back to the caller as the "isexit" entry of the init-success bundle.
	 */
	private boolean exit;
	public Play800(Context cxt, InitBeanmayi bean, TgPlatFormListener initListener) {
		super(cxt, bean, initListener);
	}

	@Override
	protected void initPaltform(TgPlatFormListener listener, final boolean exit) {
		System.out.println("***initPaltform");
		tgPlatFormListener =listener;
		this.exit = exit;
		Properties properties = new Properties();
		// If the asset is missing, the IOException is only printed and site, key and isyyb stay
		// null. "1".equals(null) is false, so login then takes the direct path.
		try (InputStream in = context.getAssets().open("ZSmultil")) {
			properties.load(in);
			site = properties.getProperty("site", "");
			key = properties.getProperty("key", "");
			isyyb = properties.getProperty("isyyb", "0");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// context is cast to Activity here and in every SDK call below, so it must be an Activity.
		// Init success returns code 1 with isexit, and failure returns code 2 with an empty
		// bundle.
		WXCommPlatform.getInstance().onCreate((Activity) context, new WXInitListener() {
			@Override
			public void onInitSuccess() {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isexit", exit);
				tgPlatFormListener.InitCallback(1,bundle);
			}
			
			@Override
			public void onInitFailure(String resultMsg) {
				tgPlatFormListener.InitCallback(2, new Bundle());	
			}
		});
		// An SDK-side logout is reported as LoginOutCallback code 1, with no request made through
		// requestManager.
		WXCommPlatform.getInstance().addAccountListener(new WXAccountListener() {
			@Override
			public void onAccountLogout() {
				tgPlatFormListener.LoginOutCallback(1, new Bundle());
			}
			
			@Override
			public void onTimeOver() {
				// onTimeOver shows a non-cancelable dialog with one button, and pressing it ends
				// the process.
				new AlertDialog.Builder(context).setMessage("帐号进入防沉迷状态,强制下线").setCancelable(false).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						System.exit(0);
						((Activity) context).finish();
					}
				}).show();
			}
		});
	}

	@Override
	protected void loginPaltform(RequestParams params, LoginInfomayi info, int type) {
		// Each new login attempt resets the inherited upingData25g flag to false.
		upingData25g=false;
		loginParams = params;
		loginInfo = info;
		loginType = type;
		// With isyyb "1", the user picks either an SDK login or an SDK logout from a dialog. Any
		// other value logs in at once.
		if("1".equals(isyyb)){
			new AlertDialog.Builder(context).setMessage("登录提示").setCancelable(false).
			setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					WXCommPlatform.getInstance().login((Activity) context,new WXLoginListener() {
						@Override
						public void onLoginSuccess(WXUser wxUser) {
							System.out.println("登录sdk成功了");
							// The same three fields are added on both login paths: the configured
							// site, a fixed version "2" and the SDK user's data.
							loginParams.put("site", site);
							loginParams.put("version", "2");
							loginParams.put("data", wxUser.data);
							loginToMy(wxUser.getUid(), wxUser.getSessionId(), wxUser.getName(), loginType);
						}
						
						@Override
						public void onLoginFailure(String resultMsg) {
							tgPlatFormListener.LoginCallback(2, new Bundle());
						}
					});
				}
			}).setNegativeButton("注销", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Logout success and failure go to LoginOutCallback with codes 1 and 2. No
					// LoginCallback is sent on this branch.
					WXCommPlatform.getInstance().logout((Activity) context, new WXLogoutListener() {
						
						@Override
						public void onLogoutSuccess() {
							tgPlatFormListener.LoginOutCallback(1, new Bundle());	
						}
						
						@Override
						public void onLogoutFailure(String resultMsg) {
							tgPlatFormListener.LoginOutCallback(2, new Bundle());
						}
					});
				}
			}).show();
			
		}else{
			WXCommPlatform.getInstance().login((Activity) context,new WXLoginListener() {
				@Override
				public void onLoginSuccess(WXUser wxUser) {
					System.out.println("登录sdk成功了");
					loginParams.put("site", site);
					loginParams.put("version", "2");
					loginParams.put("data", wxUser.data);
					loginToMy(wxUser.getUid(), wxUser.getSessionId(), wxUser.getName(), loginType);
				}
				
				@Override
				public void onLoginFailure(String resultMsg) {
					tgPlatFormListener.LoginCallback(2, new Bundle());
				}
			});
		}
	}

	@Override
	protected void payPaltform(RequestParams params, Context ctx, HashMap<String, String> info, JSONObject data) {
		try {
			// getString throws JSONException if "order" or "receive_url" is absent, and the catch
			// below then reports payCallback code 2.
			String order = data.getString("order");
			String url = data.getString("receive_url").replaceAll("\\\\", "");
			url = "{\"payCall\":\""+ url+"\"}";
			System.out.println("url---------------"+url);
			// One WXPayInfo is reused for all payments, and each call overwrites its fields.
			if (pInfo ==null)
				pInfo = new WXPayInfo();
			pInfo.setRatio(0);
			pInfo.setExtraInfo(url);
			pInfo.setOrderId(order);
			pInfo.setRoleId(info.get("roleid"));
			pInfo.setRoleName(info.get("rolename"));
			pInfo.setServerId(info.get("server"));
			pInfo.setProductName(info.get("goodName"));
			pInfo.setProductDesc(info.get("gooddescribe"));
			pInfo.setServerName(info.get("serverName"));
			// goodsNum and money must be integer strings, since only JSONException is caught here.
			pInfo.setGoodsCount(Integer.parseInt(info.get("goodsNum")));
			pInfo.setProductId(info.get("goodsId"));
			// money is multiplied by 100 before it goes to setPrice. For example, "6" becomes 600.
			int money = Integer.parseInt(info.get("money"))*100;
			pInfo.setPrice(money);
			WXCommPlatform.getInstance().pay((Activity) context, pInfo, new WXPayListener() {
				@Override
				public void onPaySuccess(String orderId) {
					tgPlatFormListener.payCallback(1,  new Bundle());	
				}
				
				@Override
				public void onPayFailure(String resultMsg, String orderId) {
					tgPlatFormListener.payCallback(2, new Bundle());	
				}
			});
		}catch (JSONException e) {
			e.printStackTrace();
			tgPlatFormListener.payCallback(2, new Bundle());
		}
	}

	/**
	 * These hooks and the ones below do nothing for this channel.
	 */
	@Override
	protected void overTimePlatfromDeal() {
		
	}

	@Override
	protected void polling_judge() {
		
	}

	@Override
	public void tgpla_qq_members(HashMap<String, String> params, TgQQvipListener listener) {
		
	}

	@Override
	protected void game_more_realname() {
		
	}
	
	@Override
	protected void game_more_realname_login(Bundle param, int action) {
		
	}
	
	/**
	 * The type argument is passed to loginGetCallBack on success. The failure handlers check the
	 * loginType field instead.
	 */
	public void loginToMy(String uid,String sessionId,String account,final int type){
		requestManager.loginPlatformRequst(loginParams, uid, sessionId, account, loginInfo, new RequestCallBack() {
			@Override
			public void onRequestTimeout(String errorMessage) {
				System.out.println("登录超时");
				if(loginType==1){
					tgPlatFormListener.LoginCallback(2, new Bundle());
				}else{
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
			}
			
			@Override
			public void onRequestSuccess(String content) {
				System.out.println("登录完成");
				loginGetCallBack(content,type);
			}
			
			@Override
			public void onRequestError(String errorMessage) {
				System.out.println("登录错误");
				if(loginType==1){
					tgPlatFormListener.LoginCallback(2, new Bundle());
				}else{
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
			}
		},init,false);
	}
	
	/**
	 * Sends a statisticsOnline request with false and ignores its result. It then clears the
	 * static LoginInfomayi uid, token and account, and reports logout success to the inherited
	 * initListener.
	 */
	public void loginOut(TgPlatFormListener mTgListen) {
		requestManager.statisticsOnline(false, this.context, this.init, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String content) {}
			@Override
			public void onRequestError(String errorMessage) {}
			@Override
			public void onRequestTimeout(String errorMessage) {}
		});
		LoginInfomayi.zhognshangUid = "";
		LoginInfomayi.zhognshangToken = "";
		LoginInfomayi.zhognshangAccount = "";
		initListener.LoginOutCallback(1, new Bundle());
	}

	/**
	 * Created on first use and reused, so each event overwrites the previous role data.
	 */
	private SubmitData submitData;
	@Override
	public void sendInfoAboutGame(String jiekoumingzi, HashMap<String, String> infos) {
		// The base class handles the event first, and then the same data is sent to the SDK.
		super.sendInfoAboutGame(jiekoumingzi, infos);
		if (submitData ==null)
			submitData = new SubmitData();
		submitData.setRoleId(infos.get("roleid"));
		submitData.setRoleName(infos.get("rolename"));
		submitData.setRoleLevel(infos.get("roleLevel"));
		submitData.setZoneId(infos.get("serverId"));
		submitData.setZoneName(infos.get("serverName"));
		// VIP level and party name are fixed values, not taken from infos.
		submitData.setVip("1");
		submitData.setPartyName("无帮派");
		submitData.setCreateRoleTime(infos.get("roleCTime"));
		// Event names map to SDK type ids: createRoleInfo to 1, postRoleLevel to 2 and
		// enterGameView to 0. loginServer and any other name are not submitted.
		if ("loginServer".equals(jiekoumingzi)) {
			
		} else if ("createRoleInfo".equals(jiekoumingzi)) {
			submitData.setTypeId(1);
			WXCommPlatform.getInstance().submitRoleData((Activity) context, submitData);
			System.out.println("创角了"+submitData.getRoleName());
		} else if ("postRoleLevel".equals(jiekoumingzi)) {
			submitData.setTypeId(2);
			WXCommPlatform.getInstance().submitRoleData((Activity) context, submitData);
			
		}else if ("enterGameView".equals(jiekoumingzi)) {
			submitData.setTypeId(0);
			WXCommPlatform.getInstance().submitRoleData((Activity) context, submitData);
		}
	}

	/**
	 * Uses the context parameter, not the field. A switch is reported only as
	 * ChangeAccountCallback and does not go through loginToMy.
	 */
	@Override
	public void changeAccount1(Context context) {
		WXCommPlatform.getInstance().switchAccount((Activity) context, new WXSwitchListener() {
			@Override
			public void onSwitchSuccess(WXUser user) {
				tgPlatFormListener.ChangeAccountCallback(1, new Bundle());
			}
			
			@Override
			public void onSwitchFailure(String resultMsg) {
				tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
			}
		});
	}

	/**
	 * The SDK either exits by itself, asks the game to confirm, or fails.
	 */
	@Override
	public void exitGame(final Context context) {
		System.out.println("我已经走到退出了");
		WXCommPlatform.getInstance().exit((Activity) context, new WXExitListener() {
			@Override
			public void onExitSuccess() {
				// On SDK exit, the activity is finished and then exit success is reported.
				System.out.println("渠道退出成功");
				((Activity) context).finish();
				tgPlatFormListener.ExitCallback(1, new Bundle());
			}

			@Override
			public void onGameExit() {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(context).setMessage("您确定退出游戏吗？")
						.setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.out.println("渠道自定义退出框成功");
								tgPlatFormListener.ExitCallback(1, new Bundle());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								tgPlatFormListener.ExitCallback(2, new Bundle());
							}
						}).show();
					}
				});
			}
			
			@Override
			public void onExitFailure(String resultMsg) {
				tgPlatFormListener.ExitCallback(2, new Bundle());
			}
		});
	}
	
	public void openLeDouUserCenter(Context ctx) {
	}
	
	/**
	 * This and each lifecycle override below calls super first, then forwards the same event to
	 * the SDK with context as the Activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		WXCommPlatform.getInstance().onStart((Activity) context);
	}

	@Override
	public void onResume() {
		super.onResume();
		WXCommPlatform.getInstance().onResume((Activity) context);
	}

	@Override
	public void onPause() {
		super.onPause();
		WXCommPlatform.getInstance().onPause((Activity) context);
	}

	@Override
	public void onStop() {
		super.onStop();
		WXCommPlatform.getInstance().onStop((Activity) context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WXCommPlatform.getInstance().onDestroy((Activity) context);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		WXCommPlatform.getInstance().onRestart((Activity) context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WXCommPlatform.getInstance().onActivityResult((Activity) context, requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WXCommPlatform.getInstance().onConfigurationChanged((Activity) context, newConfig);
	}

	/**
	 * The base method name onSaveInstanceSate is forwarded to the SDK's onSaveInstanceState.
	 */
	@Override
	public void onSaveInstanceSate(Bundle outState) {
		super.onSaveInstanceSate(outState);
		WXCommPlatform.getInstance().onSaveInstanceState((Activity) context, outState);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WXCommPlatform.getInstance().onNewIntent((Activity) context, intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		WXCommPlatform.getInstance().onRequestPermissionsResult((Activity) context, requestCode, permissions, grantResults);
	}
	/**
	 * Created on demand inside payPaltform.
	 */
	private WXPayInfo pInfo;
}
