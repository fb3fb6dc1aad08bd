/*
 * Plain holder for one payment's parameters; every field is a string except paystatus. The web
 * cashier passes the whole entity to RequestPlaceOrderData and saves uid and gamecno. The YSDK
 * dialog shows productid and gamecno and passes gamecno and channel on with the receipt. isValid
 * checks only uid, productid and gamecno.
 */
package com.callaren.sdk.entity;

import android.text.TextUtils;

/**
 * 支付参数
 */
public class MrPayEntity {

    private String uid;// 用户id
    private String productid;// 商品编号
    private String roleid;// 角色id
    private String rolename;// 角色名称
    private String rolelevel;// 角色等级
    private String extradata;// 扩展参数
    private String serverid;// 服务器id
    private String gamecno;// 游戏订单号
    private String channel;// 渠道号
    private String notifyurl;// 支付回调地址
    private int paystatus;// 腾讯平台为1时走应用宝支付

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getExtradata() {
        return extradata;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    /**
     * 用户id、商品编号、游戏订单号都必须有
     */
    public boolean isValid() {
        // TextUtils.isEmpty counts null and "" as missing but not spaces. So uid u1, productid p1
        // and gamecno null give false, while gamecno " " gives true. Role, server and channel
        // fields are not checked.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(productid) && !TextUtils.isEmpty(gamecno);
    }

}
