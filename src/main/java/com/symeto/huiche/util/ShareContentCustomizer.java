/*
 * Implements f. Its method a compares plat.c() against four fixed strings; on a match it passes a
 * fixed text to paramsToShare.a and prints the branch name. Any other value leaves paramsToShare
 * untouched.
 */
package com.symeto.huiche.util;

import cn.sharesdk.a.f;
import cn.sharesdk.framework.b_2;

public class ShareContentCustomizer implements f {
	@Override
	public void a(b_2 plat, b_2.a_2 paramsToShare) {
		//朋友圈
		if ("WechatMoments".equals(plat.c())) {
			paramsToShare.a("分享标题 " + "test" + "分享到朋友圈");
			System.out.println("朋友圈");
		//新浪微博
		} else if ("SinaWeibo".equals(plat.c())) {
			paramsToShare.a("分享标题 " + "test" +"分享到新浪");
			System.out.println("新浪");
		//腾讯微博
		} else if ("TencentWeibo".equals(plat.c())) {
			System.out.println("qqweibo");
			paramsToShare.a("分享标题 " + "test" + "test");
			System.out.println("腾讯微博");
		}
		//短信
		else if ("ShortMessage".equals(plat.c())) {
			String shareContent="分享标题 " + "test" + "分享到短信";
			System.out.println("短信");
			paramsToShare.a(shareContent);
		}
	}
}
