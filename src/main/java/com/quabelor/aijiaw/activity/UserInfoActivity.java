/*
 * Shows the profile screen as one of two fragments kept in mFragmentMap under fixed tags. The
 * profile fragment opens first. The title bar's right button swaps in the password fragment,
 * retitles the screen and hides itself.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;
import android.view.View;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.fragment.EditPasswordFragment;
import com.quabelor.aijiaw.fragment.UserInfoFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 个人资料: edits the user's profile; the title bar's right button switches to changing the
 * password
 */
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseFragmentActivity {

    private static final String TAG_USER_INFO = "UserInfoFragment";
    private static final String TAG_EDIT_PASSWORD = "EditPasswordFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fragments are registered before the first switch, because the switch names its
        // fragment only by tag.
        mFragmentMap.put(TAG_USER_INFO, new UserInfoFragment());
        mFragmentMap.put(TAG_EDIT_PASSWORD, new EditPasswordFragment());
        mTitleText.setText("个人资料");
        changeFragmentAnOnResume(TAG_USER_INFO, null);
    }

    @Event(R.id.title_rightBtn)
    private void editPassword(View view) {
        mTitleText.setText("修改密码");
        // Hiding the button stops it from being pressed again while the password fragment shows.
        view.setVisibility(View.GONE);
        changeFragmentAnOnResume(TAG_EDIT_PASSWORD, null);
    }
}
