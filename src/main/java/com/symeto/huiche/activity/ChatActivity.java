/*
 * Runs a chat with one peer, whose id and name arrive through intent extras. On create it loads
 * history page 1, and it asks for older pages when the list reports its first item visible. Text
 * and image messages go out as SendChatRequest. After the server confirms one, it is added at the
 * head of chatMessages, the same place where chats delivered through EventBus are added. History
 * replies and send replies both come back through dispatchMessage into handleResponse. loadState
 * and pageIndex control paging, so only one history page load runs at a time.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.ChatAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.base.ListState;
import com.symeto.huiche.message.ChatMsg;
import com.symeto.huiche.message.ChatMsg.Chat;
import com.symeto.huiche.message.SendChatResponseMessage;
import com.symeto.huiche.message.SendMsgMessage;
import com.symeto.huiche.request.ChatHistoryRequest;
import com.symeto.huiche.request.SendChatRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.KeyboardUtil;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.ChatList;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;

public class ChatActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener {

    public enum MessageType {
        TXT, IMG
    }

    private ChatList listView;
    private LinearLayout returnLayout;
    private String peerName;
    private int peerId;
    private ImageView mainButton;
    private ImageView imageButton;
    private TextView sendButton;
    private EditText inputEdit;
    private RelativeLayout rootLayout;
    /**
     * Holds the newest chat at the head. Sent and received chats use addFirst, and older history
     * pages are appended at the tail. The list stays null until the first history reply arrives.
     */
    private LinkedList<Chat> chatMessages;
    private ChatAdapter chatAdapter;
    private ListState loadState = ListState.INITING;
    private Dialog loadingDialog;
    private int pageIndex;

    /**
     * Fills the outgoing message. peerId becomes the opposite-party id as a string. Text messages
     * pass an empty uri, and image messages pass the chosen image's url.
     */
    private SendMsgMessage buildMessage(String content, MessageType type, String uri) {
        SendMsgMessage message = new SendMsgMessage();
        message.setContent(content);
        message.setOppoid(peerId + "");
        message.setType(type);
        message.setUri(uri);
        return message;
    }

    public static void start(Activity context, String title, int targetMemberId) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra("username", title);
        starter.putExtra("oppoId", targetMemberId);
        context.startActivity(starter);
    }

    private void handleResponse(ApiRequest response) {
        // History replies are not matched to a particular request, so they are handled purely by
        // the current loadState. Any state other than INITING or LOADINGMORE leaves the list
        // untouched.
        if (response instanceof ChatHistoryRequest) {
            if (response.getResponse() != null) {
                ChatMsg message = (ChatMsg) response.getResponse();
                switch (loadState) {
                    case INITING:
                        showChatList(message);
                        break;
                    case LOADINGMORE:
                        // pageIndex rises only on success, so a failed older-page load retries the
                        // same number. Older chats are appended at the tail of the list.
                        pageIndex++;
                        chatMessages.addAll(message.getList());
                        chatAdapter.notifyDataSetChanged();
                        // A page shorter than the page size removes the first-item listener, so no
                        // more older pages are requested.
                        if (message.getList().size() < message.getPageSize()) {
                            listView.setOnFirstItemVisibleListener(null);
                        }
                        // Moves the list to row size + 1 of the page just added. For example, a
                        // page of 10 selects row 11 instead of jumping to row 0.
                        listView.getRefreshableView().setSelection(message.getList().size() + 1);
                        break;
                }
            } else if (loadState == ListState.INITING) {
                // Without a first page the list starts empty, and reaching the top requests page 1.
                chatMessages = new LinkedList<Chat>();
                chatAdapter = new ChatAdapter(this, chatMessages);
                listView.setAdapter(chatAdapter);
            }
            // Every history reply, with or without a body, frees paging and hides the dialog.
            loadState = ListState.FREE;
            loadingDialog.hide();
        } else if (response instanceof SendChatRequest) {
            if (response.getResponse() != null) {
                SendChatResponseMessage message = (SendChatResponseMessage) response.getResponse();
                // Success is the string "true". Any other value shows the server's own msg text,
                // and the message is not added.
                if (message.getSucc().equals("true")) {
                    appendSentMessage(message);
                } else {
                    ToastUtil.showToast(this, message.getMsg());
                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            loadingDialog.hide();
        }
    }

    /**
     * Takes over the page's list as chatMessages, which appendSentMessage and onEventMainThread
     * then add to. A short first page turns off older-page loading immediately.
     */
    private void showChatList(ChatMsg message) {
        Syso.log("initlist");
        chatMessages = message.getList();
        chatAdapter = new ChatAdapter(this, chatMessages);
        Syso.log("list.size:" + chatMessages.size());
        listView.setAdapter(chatAdapter);
        pageIndex = 1;
        if (message.getList().size() < message.getPageSize()) {
            listView.setOnFirstItemVisibleListener(null);
        }
        scrollToBottom();
    }

    /**
     * Builds the displayed row from the echoed SendMsgMessage and stamps it with the local time,
     * not a server time. Text rows carry the content and image rows carry the uri. On success it
     * also clears the input box and drops the keyboard focus.
     */
    private void appendSentMessage(SendChatResponseMessage message) {
        SendMsgMessage sentMsg = message.getMessage();
        Chat chat = new Chat();
        chat.setAddtime(StringUtils.formatDate(new Date()));
        chat.setType(sentMsg.getType());
        chat.setSendusername("1");
        if (chat.getType() == MessageType.TXT)
            chat.setMessage(sentMsg.getContent());
        else {
            Syso.log("添加的图片_url:" + sentMsg.getContent());
            chat.setPic(sentMsg.getUri());
        }
        chatMessages.addFirst(chat);
        chatAdapter.notifyDataSetChanged();
        inputEdit.setText("");
        scrollToBottom();
        hideKeyboard();
    }

    /**
     * Send requests go through enqueueBlocking, while history requests use enqueue. The dialog
     * shown here is hidden in handleResponse or in the what 0 branch of dispatchMessage.
     */
    private void sendMessage(SendMsgMessage message) {
        loadingDialog.show();
        Syso.log("my:" + AppGlobals.userInfo.getUserid());
        Syso.log("oppo:" + peerId);
        RequestDispatcher.enqueueBlocking(new SendChatRequest(message), handler);
    }

    private void requestChats(String pageIndex) {
        RequestDispatcher.enqueue(new ChatHistoryRequest(peerId, pageIndex), handler);
    }

    /**
     * Registers with EventBus here, and onDestroy unregisters. Incoming chats can therefore arrive
     * before the first history reply, and onEventMainThread drops those.
     */
    private void readExtras() {
        EventBus.getDefault().register(this);
        peerName = getIntent().getExtras().getString("username");
        peerId = getIntent().getExtras().getInt("oppoId");
        ((TextView) findViewById(R.id.title)).setText(peerName);
        AppGlobals.pendingCount = peerId;
    }

    /**
     * Must run before loadInitial, which shows the loadingDialog created here. The activity itself
     * is the first-item listener that triggers older-page loads.
     */
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        listView = (ChatList) findViewById(R.id.chat_lv);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        mainButton = (ImageView) findViewById(R.id.chat_iv_tomain);
        imageButton = (ImageView) findViewById(R.id.chat_iv_chooseimg);
        sendButton = (TextView) findViewById(R.id.chat_tv_send);
        inputEdit = (EditText) findViewById(R.id.chat_et_msg);
        rootLayout = (RelativeLayout) findViewById(R.id.activityroot);
        returnLayout.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        listView.setOnFirstItemVisibleListener(this);
        setupKeyboardListener();
        listView.setmOnUpListener(new ChatList.OnUpListener() {

            @Override
            public void onUp() {
                KeyboardUtil.hideSoftInput(ChatActivity.this);
            }
        });
    }

    private void setupKeyboardListener() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Counts scrolls during one keyboard opening. It is capped at 5 so that repeated
            // layout passes stop forcing the list down, and it resets once the keyboard closes.
            int scrollAttempts;

            @Override
            public void onGlobalLayout() {
                // A large height difference means the soft keyboard is showing; keep the latest messages in view.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                // For example, a root view of 1920 and a layout of 1100 give a difference of 820,
                // which is above 100. The listener then scrolls on up to 5 layout passes.
                if (heightDiff > 100) {
                    if (chatMessages != null && scrollAttempts < 5) {
                        scrollToBottom();
                        scrollAttempts++;
                    }
                } else {
                    scrollAttempts = 0;
                }
            }
        });
    }

    private void loadInitial() {
        loadingDialog.show();
        requestChats("1");
    }

    private void hideKeyboard() {
        inputEdit.clearFocus();
    }

    private void scrollToBottom() {
        Syso.log("list to bottom");
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getBottom());
    }

    // Called when the first list item becomes visible; loads older messages.
    @Override
    public void onLastItemVisible() {
        // The expression evaluates left to right, so pageIndex 1 gives 1 + 1 = 2 and then "2". The
        // state check blocks a second request while one is in flight.
        if (loadState == ListState.FREE) {
            loadState = ListState.LOADINGMORE;
            requestChats(pageIndex + 1 + "");
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            // what 0 is the failure branch, and what 1 passes the request to handleResponse.
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                // A failed older page frees the list so it can be requested again.
                if (loadState == ListState.LOADINGMORE && !(request instanceof SendChatRequest)) {
                    loadState = ListState.FREE;
                }
                loadingDialog.hide();
                break;
            case 1:
                handleResponse(request);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                // Request code 1 matches the ChooseImageActivity.start call in onClick. A url of
                // "clear" sends nothing. Otherwise the info extra becomes the content and the url
                // becomes the uri of an image message.
                case 1:
                    if (data.getExtras().getString("url").equals("clear")) {
                        Syso.log("send img clear");
                    } else {
                        loadingDialog.show();
                        Syso.log("send img");
                        sendMessage(buildMessage(data.getExtras().getString("info"), MessageType.IMG, data.getExtras().getString("url")));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.chat_iv_tomain:
                AttenPeopleActivity.start(this, peerId);
                break;
            case R.id.chat_iv_chooseimg:
                ChooseImageActivity.start(this, 1, "yes");
                break;
            case R.id.chat_tv_send:
                String message = inputEdit.getText().toString();
                // Empty input is ignored, so blank text messages are never sent.
                if (!StringUtils.isEmpty(message))
                    sendMessage(buildMessage(message, MessageType.TXT, ""));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initViews();
        readExtras();
        loadInitial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so the adapter can be updated directly. Incoming
     * chats go to the head of the list, the same way sent ones do. Before the first history
     * answer there is no list yet, and the chat is not shown.
     */
    public void onEventMainThread(Chat chat) {
        if (chatMessages == null) {
            return;
        }
        chatMessages.addFirst(chat);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }
}
