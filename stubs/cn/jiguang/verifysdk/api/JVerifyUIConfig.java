// Stand-in for JVerification JVerifyUIConfig: the auth page is never shown, so the builder keeps nothing.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.List;

public class JVerifyUIConfig {
    public static class Builder {
        public Builder setStatusBarColorWithNav(boolean b) { return this; }
        public Builder setStatusBarHidden(boolean b) { return this; }
        public Builder setNavColor(int c) { return this; }
        public Builder setNavText(String s) { return this; }
        public Builder setNavTextColor(int c) { return this; }
        public Builder setNavReturnImgPath(String s) { return this; }
        public Builder setLogoWidth(int w) { return this; }
        public Builder setLogoHeight(int h) { return this; }
        public Builder setLogoHidden(boolean b) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setLogoImgPath(String s) { return this; }
        public Builder setNumberColor(int c) { return this; }
        public Builder setLogBtnImgPath(String s) { return this; }
        public Builder setLogBtnText(String s) { return this; }
        public Builder setLogBtnTextColor(int c) { return this; }
        public Builder setNeedCloseAnim(boolean b) { return this; }
        public Builder setNeedStartAnim(boolean b) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean b) { return this; }
        public Builder setPrivacyUnderlineText(boolean b) { return this; }
        public Builder setPrivacyText(String before, String after) { return this; }
        public Builder setPrivacyNavColor(int c) { return this; }
        public Builder setPrivacyVirtualButtonTransparent(boolean b) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean b) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setUncheckedImgPath(String s) { return this; }
        public Builder setCheckedImgPath(String s) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setPrivacyOffsetX(int x) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setSloganTextColor(int c) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setPrivacyState(boolean b) { return this; }
        public Builder setNavTransparent(boolean b) { return this; }
        /**
         * The view and its callback are dropped, so the callback never runs, where JVerification
         * puts the view on the auth page and calls it on a click.
         */
        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) { return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
