package com.symeto.huiche;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start command (`mvn -B test -Pstart`), not a test: starts the API server stand-in, launches the
 * manifest's launcher as a phone would on its first run, lets the app's own launch path run, and
 * prints each screen that opens (activity, visible texts) and saves its PNG under target/screens/.
 */
public class AppStart extends AppTestBase {
    private int shown;

    private void show(Activity activity) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + "  (" + png + ")");
        System.out.println(texts(root).trim());
    }

    @Test
    public void start() throws Exception {
        GuideActivity guide = launch(GuideActivity.class);
        show(guide);
        // a person swipes through the guide and taps the last page's button
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitUntil(() -> lastPageButton(pager) != null);
        tap(lastPageButton(pager));
        show(follow(WelcomeActivity.class));
        FirstActivity first = follow(FirstActivity.class);
        show(first);
        // and looks around as a guest
        tap(first.findViewById(R.id.first_tv_login2));
        MainPageActivity main = follow(MainPageActivity.class);
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.home_ll_banner);
        waitUntil(() -> banners.getChildCount() > 0);
        show(main);
    }

    private static View lastPageButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guide_btn_start);
            if (button != null && button.isShown()) {
                return button;
            }
        }
        return null;
    }
}
