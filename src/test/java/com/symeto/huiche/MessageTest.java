/*
 * Drives the app's messaging screens end to end under Robolectric against the shared test server:
 * users are registered and logged in, the main page is navigated to a chat, and the chat's list is
 * read back as text. myRow opens the fifth footer tab and then a row of it. agentChat reaches a
 * chat through the customer-service list, and opened waits for a chat's history. shown renders the
 * laid-out rows, while all reads every adapter item. The push tests first install a single running
 * task whose top is the given activity, then broadcast intents carrying JPush's action and extras.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.symeto.huiche.activity.CarDetailsActivity;
import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.activity.JpushNewsActivity;
import com.symeto.huiche.activity.KeFuActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.MyMsgActivity;
import com.symeto.huiche.activity.SetActivity;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.message.SendMsgMessage;
import com.symeto.huiche.request.SendChatRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat, my conversations, customer service and push. */
public class MessageTest extends AppTestBase {
    /**
     * Shared by every user these tests register, so relogin can switch between them.
     */
    private static final String PW = "pw123456";

    // ------------------------------------------------------------------ helpers

    /** 我的 tab, then one of its rows. */
    private static void myRow(MainPageActivity main, int row) {
        // Child 4 is the fifth view in the footer, the tab whose content holds the my_* rows.
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(4));
        // The row exists only once the tab's content is inflated, so tapping straight away would
        // find null.
        waitUntil(() -> main.findViewById(row) != null);
        tap(main.findViewById(row));
    }

    /** The rows a chat shows, top to bottom: "我:" or "他:" and the text, or [图] for a picture. */
    private static String shown(ChatActivity chat) {
        ListView list = list(chat);
        StringBuilder sb = new StringBuilder();
        // Only children that are laid out are visited, so rows scrolled off screen are missed; all
        // reads the adapter when those matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.chat_ll_my) == null) {
                continue; // the list's loading row
            }
            // Each row has both sides' views, and a visible chat_ll_my marks the user's own
            // message; otherwise the peer's text view is read.
            boolean mine = row.findViewById(R.id.chat_ll_my).getVisibility() == View.VISIBLE;
            TextView text = (TextView) row.findViewById(mine ? R.id.chat_tv_mycontent : R.id.chat_tv_oppocontent);
            // A hidden text view means the row carries a picture. Each row ends in '\n', so two
            // own messages give "我:a\n我:b\n".
            sb.append(mine ? "我:" : "他:").append(text.getVisibility() == View.VISIBLE ? text.getText() : "[图]").append('\n');
        }
        return sb.toString();
    }

    /**
     * Does not wait for the send to finish; callers poll shown or all for the echo. An empty
     * string still goes through the send button, so the app's own check is what decides.
     */
    private static void say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_et_msg)).setText(text);
        tap(chat.findViewById(R.id.chat_tv_send));
    }

    /** 客服 → the agent in the given row → its chat, history loaded. */
    private static ChatActivity agentChat(MainPageActivity main, int row) {
        myRow(main, R.id.my_rl_kefu);
        KeFuActivity kefu = follow(KeFuActivity.class);
        ListView agents = (ListView) kefu.findViewById(R.id.listview);
        // The agents arrive asynchronously, and the tests rely on exactly two rows.
        waitUntil(() -> agents.getCount() == 2);
        // No view is passed; the row index serves as both position and id.
        agents.performItemClick(null, row, row);
        return opened();
    }

    /** The chat the app opened, once its history has arrived. */
    private static ChatActivity opened() {
        ChatActivity chat = follow(ChatActivity.class);
        // The list gets its adapter only after the history request returns, so a non-null adapter
        // signals loaded history; an assertion made earlier would see an empty list.
        waitUntil(() -> list(chat).getAdapter() != null);
        return chat;
    }

    private static ListView list(ChatActivity chat) {
        // The inner ListView from getRefreshableView holds the header and the message rows.
        return ((com.symeto.huiche.view.ChatList) chat.findViewById(R.id.chat_lv)).getRefreshableView();
    }

    /** What the system reports as the task's top activity (JPushReceiver asks the ActivityManager). */
    private static void foreground(Activity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the reported task list with this one task, so a later query for running tasks
        // sees the given activity on top.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** A push as the JPush stand-in delivers it: a broadcast with JPush's action and extras. */
    private static void push(String action, String alert, String extras) {
        Intent i = new Intent(action);
        // The category is the app's package, so the broadcast matches a receiver filtered on it.
        i.addCategory("com.symeto.huiche");
        i.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
        i.putExtra(JPushInterface.EXTRA_ALERT, alert);
        // The JSON in EXTRA_EXTRA carries sendid and type for chat pushes, and msgtype for opened
        // notifications.
        i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
    }

    // ------------------------------------------------------------------

    @Test
    public void chatFromCarDetailsReachesTheOtherUser() throws Exception {
        String seller = newPhone();
        // The nickname is "卖家" plus the phone's characters from index 7 on, which the chat title
        // must later show.
        registerAndLogin(seller, PW, "卖家" + seller.substring(7));
        SellCarMessage car = new SellCarMessage();
        car.setAllname("宝马X5 " + seller);
        car.setIsjk("0");
        car.setPricetype("4");
        car.setPrice("60");
        // Sent while the seller is logged in, so the car belongs to the seller.
        send(new SubmitSellCarRequest(car));
        String buyer = newPhone();
        register(buyer, PW, "买家" + buyer.substring(7));
        server.verify(buyer); // only verified members see the car's 消息
        MainPageActivity main = relogin(buyer, PW);

        ListView newCars = (ListView) main.findViewById(R.id.home_lv_newcars);
        waitUntil(() -> newCars.getCount() > 0);
        // Position 0 of the newest cars is taken to be the car just published.
        newCars.performItemClick(null, 0, 0);
        CarDetailsActivity details = follow(CarDetailsActivity.class);
        // A filled name shows the details request has returned before 消息 is tapped.
        waitUntil(() -> ((TextView) details.findViewById(R.id.details_tv_name)).length() > 0);
        tap(details.findViewById(R.id.details_ll_msg));
        ChatActivity chat = opened();
        assertEquals("卖家" + seller.substring(7) + "车行", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        say(chat, "这车还在吗");
        waitUntil(() -> shown(chat).equals("我:这车还在吗\n"));

        // The picture row has its text view hidden, so shown renders it as [图].
        photo(chat, R.id.chat_iv_chooseimg);
        waitUntil(() -> shown(chat).equals("我:这车还在吗\n我:[图]\n"));

        // The seller's own session now reads the conversation the buyer started.
        myRow(relogin(seller, PW), R.id.my_ll_mymsg);
        MyMsgActivity msgs = follow(MyMsgActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) msgs.findViewById(R.id.xlistview)).getRefreshableView();
        // More than one row is needed because the list's first row is not a conversation; position
        // 1 is the first conversation.
        waitUntil(() -> rows.getCount() > 1);
        rows.performItemClick(null, 1, 1);
        ChatActivity other = opened();
        // The same two messages show from the seller's side, as 他.
        waitUntil(() -> shown(other).equals("他:这车还在吗\n他:[图]\n"));
    }

    // ------------------------------------------------------------------

    @Test
    public void myMessagesListConversationsAndARowOpensThatChat() {
        MainPageActivity main = registerAndLogin(newPhone(), PW, "会员");
        ChatActivity first = agentChat(main, 0);
        say(first, "找小汇");
        waitUntil(() -> shown(first).equals("我:找小汇\n"));
        // Closing the chat lets the next agentChat follow a newly started ChatActivity.
        first.finish();
        ChatActivity second = agentChat(main, 1);
        say(second, "找小车");
        waitUntil(() -> shown(second).equals("我:找小车\n"));
        second.finish();

        myRow(main, R.id.my_ll_mymsg);
        MyMsgActivity msgs = follow(MyMsgActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) msgs.findViewById(R.id.xlistview)).getRefreshableView();
        // Three rows are the list's first non-conversation row plus one conversation per agent.
        waitUntil(() -> rows.getCount() == 3);
        String listed = texts(rows);
        // The conversation written last is listed first.
        assertTrue(listed, listed.indexOf("找小车") < listed.indexOf("找小汇"));
        // Position 2 is the older conversation, the one with the first agent.
        rows.performItemClick(null, 2, 2);
        ChatActivity chat = opened();
        // No wait is needed, since opened already waited for the history.
        assertEquals("我:找小汇\n", shown(chat));
    }

    // ------------------------------------------------------------------

    @Test
    public void customerServiceListsAgentsAndOpensAChat() {
        MainPageActivity main = registerAndLogin(newPhone(), PW, "会员");
        myRow(main, R.id.my_rl_kefu);
        KeFuActivity kefu = follow(KeFuActivity.class);
        ListView agents = (ListView) kefu.findViewById(R.id.listview);
        waitUntil(() -> agents.getCount() == 2);
        assertEquals("客服小汇\n客服小车\n", texts(agents));
        agents.performItemClick(null, 1, 1);
        ChatActivity chat = opened();
        assertEquals("客服小车", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        say(chat, "请问保证金怎么退");
        waitUntil(() -> shown(chat).equals("我:请问保证金怎么退\n"));
    }

    // ------------------------------------------------------------------ rules

    /** Every message the chat holds, top to bottom, read through its adapter (rows off screen included). */
    private static String all(ChatActivity chat) {
        ListView list = list(chat);
        StringBuilder sb = new StringBuilder();
        // The adapter counts header views first, so the loop starts after them; each item is cast
        // to ChatMsg.Chat and only its message text is kept.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            sb.append(((com.symeto.huiche.message.ChatMsg.Chat) list.getAdapter().getItem(i)).getMessage()).append(' ');
        }
        // Trimming drops the trailing space, so twelve messages read "m1 m2 … m12".
        return sb.toString().trim();
    }

    /**
     * Twelve messages go straight to the server as requests, not through the screen, addressed to
     * the oppoId the chat was opened with.
     */
    @Test
    public void olderPagesLoadAtTheTopAndAnEmptyTextIsNotSent() {
        MainPageActivity main = registerAndLogin(newPhone(), PW, "会员");
        ChatActivity chat = agentChat(main, 0);
        StringBuilder sent = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            SendMsgMessage m = new SendMsgMessage();
            m.setType(ChatActivity.MessageType.TXT);
            m.setContent("m" + i);
            m.setOppoid("" + chat.getIntent().getIntExtra("oppoId", 0));
            send(new SendChatRequest(m));
            sent.append(" m").append(i);
        }
        // Reopening the chat loads its history fresh.
        chat.finish();
        ChatActivity again = agentChat(main, 0);
        // Of the twelve messages sent, only the newest ten, m3 to m12, come with the first page.
        assertEquals("m3 m4 m5 m6 m7 m8 m9 m10 m11 m12", all(again));
        // Scrolling to the top loads the older page above the current rows, giving all twelve in
        // order.
        list(again).setSelection(0);
        waitUntil(() -> all(again).equals(sent.toString().trim()));

        // Sending the empty text may add nothing: the expected ending is m12 directly followed by
        // m13.
        say(again, "");
        say(again, "m13");
        waitUntil(() -> all(again).endsWith("m12 m13"));
        assertNotEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------

    @Test
    public void aNotificationFromTheOpenChatsPeerIsAppended() {
        MainPageActivity main = registerAndLogin(newPhone(), PW, "会员");
        ChatActivity chat = agentChat(main, 0);
        foreground(chat);
        int peer = chat.getIntent().getIntExtra("oppoId", 0);
        // A push whose sendid differs from the open chat's peer by one must not reach this chat.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "别人的消息", "{\"sendid\":" + (peer + 1) + ",\"type\":1}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您好，在的", "{\"sendid\":" + peer + ",\"type\":1}");
        // Only the peer's text is appended, shown as the other side's message.
        waitUntil(() -> shown(chat).equals("他:您好，在的\n"));
    }

    @Test
    public void openingANotificationShowsNewsOrTheGuideWhenLoggedOut() {
        MainPageActivity main = registerAndLogin(newPhone(), PW, "会员");
        // With the main page reported on top, an opened push with msgtype 1 leads to the news
        // screen.
        foreground(main);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新活动", "{\"msgtype\":1}");
        JpushNewsActivity news = follow(JpushNewsActivity.class);
        ListView adverts = (ListView) news.findViewById(R.id.listview);
        // The server lists two adverts, and the first is checked by its title.
        waitUntil(() -> adverts.getCount() == 2);
        assertTrue(texts(adverts).startsWith("本周平行进口车专场开启\n"));

        myRow(main, R.id.my_ll_set);
        // Logging out starts another activity; nextStarted consumes it, so the following check
        // sees only what the push starts.
        tap(follow(SetActivity.class).findViewById(R.id.set_tv_loginout));
        nextStarted();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新活动", "{\"msgtype\":1}");
        // Once logged out, opening the same push starts the guide screen instead of the news
        // screen.
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
