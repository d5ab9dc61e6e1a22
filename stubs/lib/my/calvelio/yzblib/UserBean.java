/*
 * Stand-in for the user bean of the live-stream login/player SDK (package my.calvelio.yzblib),
 * which no registry serves: the profile the app hands to ZBUtils.login.
 */
package my.calvelio.yzblib;

public class UserBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String phone;
    private String birthday;
    private String sign;

    public UserBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "UserBean{uid=" + uid + ", nickname=" + nickname + ", avatar=" + avatar + ", sex=" + sex
                + ", phone=" + phone + ", birthday=" + birthday + ", sign=" + sign + "}";
    }
}
