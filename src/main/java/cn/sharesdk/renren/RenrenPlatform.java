/*
 * Implements Renren sign-in, sharing, raw API calls and profile lookup on top of b_2, routing
 * every request through the shared RenrenPlatform2 instance from getInstance(this). Authorization
 * through b(String[]) loads the app keys and scopes into RenrenPlatform2 and hands it a
 * RenrenAuthListener, which later stores the token in b. Results and errors go to c.a with an
 * action code (9 for shares, 8 for profiles, the caller's code for raw calls), and only when c is
 * non-null. The app keys come from a(String) or l() and must be loaded before b(String[]) or
 * a(int, Object) copies them into RenrenPlatform2.
 */
package cn.sharesdk.renren;

import android.text.TextUtils;

import cn.sharesdk.framework.b_2;

import com.mob.tools.utils.R;
import com.mob.tools.utils.e;
import com.mob.tools.utils.f;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍:人人登陆和分享源码
 *
 */
public class RenrenPlatform extends b_2 {
	/**
	 * Marker characters used to cut the textual birthday in e(String) into year, month and day
	 * parts.
	 */
	private static final String afterChar = String.valueOf('后');
	private static final String yearChar = String.valueOf('年');
	private static final String monthChar = String.valueOf('月');
    public static final String simpleName = RenrenPlatform.class.getSimpleName();

	/**
	 * Filled by a(String) or l() and null until one of them runs; a(int, Object) and b(String[])
	 * copy them into RenrenPlatform2.
	 */
	private String appKey;
	private String secretKey;

	@Override
	public int d() {
		return 7;
	}

	@Override
	protected void a(String defDevInfo) {
		appKey = b("ApiKey");
		secretKey = b("SecretKey");
	}

	@Override
	protected void l() {
		appKey = c("app_key", "ApiKey");
		secretKey = c("secret_key", "SecretKey");
	}

	@Override
	protected void a(String url, String method, int action, HashMap<String, Object> params, HashMap<String, String> files) {
		HashMap<String, Object> res = RenrenPlatform2.getInstance(this).callApi(url, method, params, files);
		if (res != null && res.size() > 0) {
			if (res.containsKey("error_code")) {
				if (c != null) {
					e i = new e();
					String resStr = i.a(res);
					c.a(this, action, new Throwable(resStr));
				}
			} else {
				if (c != null) {
					c.a(this, action, res);
				}
			}
		} else {
			if (c != null) {
				c.a(this, action, new Throwable());
			}
		}
	}

	@Override
	protected boolean a(int action, Object object) {
		if (g()) {
			RenrenPlatform2 renrenPlatform = RenrenPlatform2.getInstance(this);
			renrenPlatform.setAppKeys(appKey, secretKey);
			renrenPlatform.setAccessToken(b.a());
			return true;
		}
		b(action, object);
		return false;
	}

	@Override
	protected void b(b_2.a_2 shareParams) {
		HashMap<String, Object> res;
		RenrenPlatform2 renrenPlatform = RenrenPlatform2.getInstance(this);
		String account_id = shareParams.c();
		String image_url = shareParams.d();
		try {
			String imagePath = a(shareParams.b(), false);
			String summary = shareParams.j();
			String title = shareParams.f();
			String url = shareParams.i();
			String targetUrl = shareParams.k();

			if (!TextUtils.isEmpty(imagePath)
					&& !TextUtils.isEmpty(summary)
					&& !TextUtils.isEmpty(title)
					&& !TextUtils.isEmpty(url)) {
				res = renrenPlatform.putFeed(summary, title, image_url,
						imagePath, url);
			} else if (!TextUtils.isEmpty(targetUrl)) {
				res = renrenPlatform.shareUrl(summary, targetUrl);
			} else if (!TextUtils.isEmpty(image_url)) {
				res = renrenPlatform.shareUrl(summary, image_url);
			} else if (!TextUtils.isEmpty(account_id)) {
				res = renrenPlatform.uploadPhoto(imagePath, account_id);
			} else {
				res = renrenPlatform.putStatus(imagePath);
			}
		} catch (Throwable t) {
			if (c != null) {
				c.a(this, 9, t);
			}
			return;
		}

		if (res == null) {
			if (c != null) {
				c.a(this, 9, new Throwable());
			}
		} else {
			// A reply carrying either error_code or error counts as a failed share.
			if (res.containsKey("error_code")
					|| res.containsKey("error")) {
				if (c != null) {
					e i = new e();
					String resStr = i.a(res);
					Throwable t = new Throwable(resStr);
					c.a(this, 9, t);
				}
			} else {
				// On success the share parameters are added to the reply map, so the result
				// carries the parameters that produced it.
				res.put("ShareParams", shareParams);
				if (c != null) {
					c.a(this, 9, res);
				}
			}
		}
	}

	@Override
	protected cn.sharesdk.framework.statistics.b.f.a_2 a(b_2.a_2 shareParams, HashMap<String, Object> result) {
		cn.sharesdk.framework.statistics.b.f.a_2 res = new cn.sharesdk.framework.statistics.b.f.a_2();
		String text = shareParams.b();
		res.b = text;
		String image = shareParams.d();
		if (image != null) {
			res.d.add(image);
		}
		String url = shareParams.i();
		if (url != null) {
			res.c.add(url);
		}
		if (result != null) {
			res.a = String.valueOf(result.get("post_id"));
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", shareParams.f());
		params.put("url", url);

		params.put("message", shareParams.j());
		params.put("description", text);
		params.put("image", image);
		params.put("caption", null);
		
		res.g = params;
		return res;
	}

	@Override
	protected void b(String[] permissions) {
		RenrenPlatform2 renrenPlatform = RenrenPlatform2.getInstance(this);
		renrenPlatform.setAppKeys(appKey, secretKey);
		renrenPlatform.setScopes(permissions);
		renrenPlatform.authorize(new RenrenAuthListener(this, renrenPlatform),
				i());
	}

	@Override
	protected void e(String account_id) {
		boolean saveToHere = false;
		if (account_id == null || account_id.length() < 0) {
			saveToHere = true;
			account_id = b.d();
		}

		if (account_id == null || account_id.length() < 0) {
			if (c != null) {
				c.a(this, 8, new RuntimeException(
						"renren id is null"));
			}
		} else {
			RenrenPlatform2 renrenPlatform = RenrenPlatform2.getInstance(this);
			HashMap<String, Object> userInfoMap;
			try {
				userInfoMap = renrenPlatform.getUserInfo(account_id);

				// Three failure shapes are told apart: a null or empty reply, a reply with an
				// error key (its message is the map as text), and a reply without response.
				if (userInfoMap == null || userInfoMap.size() <= 0) {
					if (c != null) {
						c.a(this, 8, new Throwable());
					}
				} else if (userInfoMap.containsKey("error")) {
					if (c != null) {
						e i = new e();
						String resStr = i.a(userInfoMap);
						c.a(this, 8, new Throwable(resStr));
					}
				} else if (userInfoMap.containsKey("response")) {
					HashMap<String, Object> response = (HashMap<String, Object>) userInfoMap
							.get("response");
					if (saveToHere) {
						b.a("nickname", String.valueOf(response
								.get("name")));
						ArrayList<HashMap<String, String>> avatarHDList = (ArrayList<HashMap<String, String>>) response
								.get("avatar");
						// Only the first avatar entry's url is kept as the icon.
						if (avatarHDList != null && avatarHDList.size() > 0) {
							b.a("icon", String.valueOf(avatarHDList
									.get(0).get("url")));
						}

						b.a("secretType", String.valueOf(response
								.get("star")));

						HashMap<String, Object> basicInformation = (HashMap<String, Object>) response
								.get("basicInformation");
						if (basicInformation != null) {
							// Any sex value other than MALE, including a missing one, is stored as
							// gender 1.
							if ("MALE".equals(String.valueOf(basicInformation
									.get("sex")))) {
								b.a("gender", "0");
							} else {
								b.a("gender", "1");
							}
							// The birthday text has three forms. With the 后 marker, the part
							// before it gets "19" prepended: "90后3月5日" gives year 1990, and the
							// rest "3月5日" splits on 月 into "3" and "5日". Dropping the last
							// character gives "1990-3-5 00:00:00". With 年, "1990年3月5日" yields the
							// same string. Any other non-empty text is handed to R.dateStrToLong.
							long timestamp = 0;
							try {
								String birthdayStr = String.valueOf(basicInformation.get("birthday"));
								if (birthdayStr.contains(afterChar)) {
									String yearStr = "19" + birthdayStr.substring(0, birthdayStr.indexOf(afterChar));
									String dayStr = birthdayStr.substring(birthdayStr.indexOf(afterChar) + 1);
									String[] mStrs = dayStr.split(monthChar);
									String str = yearStr + "-" + mStrs[0]  + "-" + mStrs[1].substring(0, mStrs[1].length() - 1) + " 00:00:00";
									timestamp = R.strToDate(str);
								} else if (birthdayStr.contains(yearChar)) {
									String yearStr = birthdayStr.substring(0, birthdayStr.indexOf(yearChar));
									String dayStr = birthdayStr.substring(birthdayStr.indexOf(yearChar) + 1);
									String[] mStrs = dayStr.split(monthChar);
									String str = yearStr + "-" + mStrs[0]  + "-" + mStrs[1].substring(0, mStrs[1].length() - 1) + " 00:00:00";
									timestamp = R.strToDate(str);
								} else if (!TextUtils.isEmpty(birthdayStr)) {
									timestamp = R.dateStrToLong(birthdayStr);
								}
								if (!TextUtils.isEmpty(birthdayStr)) {
									b.a("birthday", String.valueOf(timestamp));
								}
							} catch (Throwable t) {
								f.c(t);
							}	
						}		

						String pageUrl = "http://www.renren.com/"+ response.get("id");	
						b.a("snsUserUrl", pageUrl);
												
						ArrayList<HashMap<String, Object>> schoolArray = (ArrayList<HashMap<String, Object>>) response.get("education");
						JSONArray schoolJSONArray = new JSONArray();
						if (schoolArray != null) {
							// Each education entry becomes one JSON object. school_type is always
							// 0, and a year that does not parse is stored as 0.
							for (int i = 0; i < schoolArray.size(); i++) {
								JSONObject itemJSONArray = new JSONObject();
								
								try {									
									itemJSONArray.put("school_type", 0);
									itemJSONArray.put("school", String
											.valueOf(schoolArray.get(i).get("name")));
									itemJSONArray.put("classes", String
											.valueOf(schoolArray.get(i).get(
													"department")));
									try {										
										String educationType = String.valueOf(schoolArray.get(i).get("educationBackground"));
										// Maps the education level to a number: PRIMARY is 1,
										// JUNIOR 2, HIGHSCHOOL 3, COLLEGE 4, and anything else,
										// including a missing value, is 0.
										int degree = 0;
										if ("COLLEGE".equals(educationType)) {
											degree = 4;
										} else if ("PRIMARY".equals(educationType)) {
											degree = 1;
										} else if ("HIGHSCHOOL".equals(educationType)) {
											degree = 3;
										} else if ("JUNIOR".equals(educationType)) {
											degree = 2;
										}
										itemJSONArray.put("background", degree);
									} catch (Throwable t) {
										f.c(t);
										itemJSONArray.put("background", 0);
									}
									
									try {										
										int year = R.parseInt(String.valueOf(schoolArray.get(i).get(
												"year")));										
										itemJSONArray.put("year", year);
									} catch (Throwable t) {
										f.c(t);
										itemJSONArray.put("year", 0);
									}
								} catch (JSONException e) {
									f.c(e);
								}
								// The object is appended even after a JSONException, keeping
								// whatever fields were already set, so the array has one object
								// per entry.
								schoolJSONArray.put(itemJSONArray);
							}
						}
						b.a("educationJSONArrayStr", schoolJSONArray.toString());
												
						JSONArray companyJSONAray = new JSONArray();
						ArrayList<HashMap<String, Object>> companyArray = (ArrayList<HashMap<String, Object>>) response.get("work");
						if (companyArray != null) {
							for (int i = 0; i < companyArray.size(); i++) {
								JSONObject itemJSONArray = new JSONObject();
								try {									
									itemJSONArray.put("company", String
											.valueOf(companyArray.get(i).get("name")));
									itemJSONArray.put("dept", "");
									try {										
										// The time value is parsed as an integer and multiplied by
										// 100, so 2008 becomes 200800; a non-numeric value stores
										// 0.
										int start_date = R.parseInt(String.valueOf(companyArray.get(i).get("time")));
										itemJSONArray.put("start_date", start_date * 100);
									} catch (Throwable t) {
										f.c(t);
										itemJSONArray.put("start_date", 0);
									}
									
									
									HashMap<String, Object> industriesObject = (HashMap<String, Object>) response.get("industry");
									if (industriesObject != null) {
										if(industriesObject.containsKey("industryCategory"))
										{
											itemJSONArray.put("industry", String.valueOf(industriesObject.get("industryCategory")));											
										}
									}
									
									HashMap<String, Object> jobObject = (HashMap<String, Object>) response.get("job");
									if (jobObject != null) {
										if(jobObject.containsKey("jobCategory"))
										{
											itemJSONArray.put("position", String.valueOf(jobObject.get("jobCategory")));											
										}
									}									

								} catch (JSONException e) {
									f.c(e);
								}								
								companyJSONAray.put(itemJSONArray);
							}
						}
						b.a("workJSONArrayStr", companyJSONAray.toString());
					}

					// The response map is passed on whether or not it was saved into b.
					if (c != null) {
						c.a(this, 8, response);
					}
				} else {
					if (c != null) {
						c.a(this, 8, new Throwable("response is empty"));
					}
				}
			} catch (Throwable t) {
				if (c != null) {
					c.a(this, 8, t);
				}
			}
		}
	}

    @Override
    public boolean h() {
        return RenrenPlatform2.getInstance(this).isClientInstalled();
    }

	/**
	 * This and the next two overrides each forward only a fixed code to c.a and ignore their other
	 * arguments.
	 */
	@Override
	protected void b(int action, int errorCode, String desc) {
		if (c != null) {
			c.a(this, 2);
		}
	}

	@Override
	protected void a(int statusCode, int errorCode, String desc) {
		if (c != null) {
			c.a(this, 7);
		}
	}

	@Override
	protected void c(String info) {
		if (c != null) {
			c.a(this, 6);
		}
	}
	
	@Override
	public String c() {
		return simpleName;
	}
}
