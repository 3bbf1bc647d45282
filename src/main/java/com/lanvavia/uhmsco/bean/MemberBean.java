package com.lanvavia.uhmsco.bean;

import java.io.Serializable;

/**
 * The member found by supermarket/getmemberDetails; passed between screens as an Intent extra.
 */
public class MemberBean implements Serializable {

    private String nickname;
    private String mobile;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }
}
