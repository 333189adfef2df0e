/*
 * Serializable holder for one member entry: name, avatar, join time, level name, intro and numeric
 * id. The six-argument constructor is the only one, so every field is supplied at creation.
 * Setters can change any field later, and getters return values unchecked.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjQuanyou implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay loadable after compatible changes; changing it makes
	 * old data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String memberName;

	private String memberAvatar;

	private String cmJointime;

	private String cmLevelname;

	private String cmIntro;

	private int memberId;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public void setCmJointime(String cmJointime) {
        this.cmJointime = cmJointime;
    }

    public void setCmLevelname(String cmLevelname) {
        this.cmLevelname = cmLevelname;
    }

    public void setCmIntro(String cmIntro) {
        this.cmIntro = cmIntro;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getCmJointime() {
        return cmJointime;
    }

    public String getCmLevelname() {
        return cmLevelname;
    }

    public String getCmIntro() {
        return cmIntro;
    }

    /**
     * The five strings come first in a row of one type, so swapped arguments compile silently; the
     * id comes last.
     */
    public ObjQuanyou(String memberName,String memberAvatar,String cmJointime,String cmLevelname,String cmIntro,int memberId)
    {
        this.memberName = memberName;
        this.memberAvatar = memberAvatar;
        this.cmJointime = cmJointime;
        this.cmLevelname = cmLevelname;
        this.cmIntro = cmIntro;
        this.memberId = memberId;
    }
}
