package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.symeto.huiche.activity.ChooseImageActivity;
import com.symeto.huiche.activity.ShareActivity;
import com.symeto.huiche.picwall.PictureListActivity;
import com.symeto.huiche.picwall.PictureWallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.a.c_2;

/** ShareActivity hands its share to ShareSDK; the picture wall returns a picture from the media store. */
public class ShareTest extends AppTestBase {

    // ShareActivity (nothing starts it): each platform button hands the share to ShareSDK for that platform,
    // as the content customizer adjusts it for the platform; cancel closes the screen.
    @Test
    public void platformButtonsHandTheShareToShareSdk() {
        startApp();
        ShareActivity share = launch(ShareActivity.class);
        List<HashMap<String, Object>> shares = c_2.shares;
        int before = shares.size();
        int[] buttons = {R.id.share_ll_weixin, R.id.share_ll_pengyouquan, R.id.share_ll_sina, R.id.share_ll_qq,
                R.id.share_ll_qzone, R.id.share_ll_renren};
        for (int id : buttons) {
            tap(share.findViewById(id));
        }
        StringBuilder platforms = new StringBuilder();
        for (HashMap<String, Object> s : shares.subList(before, shares.size())) {
            platforms.append(s.get("platform")).append(' ');
            assertEquals("share title", s.get("title"));
        }
        assertEquals("Wechat WechatMoments SinaWeibo QQ QZone Renren ", platforms.toString());
        assertEquals("这是分享内容 用于测试", shares.get(before).get("text"));
        assertEquals("分享标题 test分享到朋友圈", shares.get(before + 1).get("text"));
        assertEquals("分享标题 test分享到新浪", shares.get(before + 2).get("text"));

        tap(share.findViewById(R.id.share_tv_cancel));
        assertTrue(share.isFinishing());
    }

    // Picture wall (nothing starts it): with pictures in the media store it shows the newest, its album list
    // shows each album with its count, and a picture of the chosen album returns as listpaths, which
    // ChooseImageActivity takes under request code 2 as the path and the encoded JPEG.
    @Test
    public void pictureWallReturnsAPictureOfTheChosenAlbum() throws Exception {
        MediaImages store = Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        picture(store, "a.jpg", "Camera");
        picture(store, "b.jpg", "Camera");
        picture(store, "c.jpg", "Download");
        startApp();
        PictureWallActivity wall = launch(PictureWallActivity.class);
        GridView grid = (GridView) wall.findViewById(R.id.image_select_gridview);
        waitUntil(() -> grid.getAdapter().getCount() == 3);

        tap(wall.findViewById(R.id.picwall_return));
        PictureListActivity albums = follow(PictureListActivity.class);
        ListView list = (ListView) albums.findViewById(R.id.imagelist);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Camera(2)\nDownload(1)", texts(list).trim());
        PickerTest.clickRow(list, "Download");
        PickerTest.giveBack(wall, albums, 1);
        waitUntil(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String path = "file://" + new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.jpg").getPath();
        waitUntil(wall::isFinishing);
        Intent picked = shadowOf(wall).getResultIntent();
        assertEquals(path, picked.getStringExtra("listpaths"));

        ChooseImageActivity chooser = launch(new Intent(RuntimeEnvironment.getApplication(), ChooseImageActivity.class)
                .putExtra("noclear", "no"));
        chooser.onActivityResult(2, 1, picked);
        waitUntil(chooser::isFinishing);
        Intent image = shadowOf(chooser).getResultIntent();
        assertEquals(path, image.getStringExtra("url"));
        assertEquals((byte) 0xFF, Base64.getDecoder().decode(image.getStringExtra("info"))[0]);
    }
}
