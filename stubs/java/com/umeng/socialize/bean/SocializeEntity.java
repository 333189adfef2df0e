// Stand-in for the share service's share entity.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
