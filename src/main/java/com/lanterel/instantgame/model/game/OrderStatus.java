/*
 * Holds one payment order as plain int and String fields, with a getter and setter for each. The
 * fields include the internal and external order numbers, coin and money amounts, payment type and
 * category, status, and the raw responses kept from payment steps. No method validates or derives
 * anything, so values pass through exactly as set. Only the implicit no-argument constructor
 * exists, so every int starts at 0 and every String at null until assigned.
 */
package com.lanterel.instantgame.model.game;

public class OrderStatus {
    private int a_time;//订单记录时间
    private int done_time;//完成时间
    private int goldcoin;//购买金币数
    private int id;//订单id
    /**
     * Order numbers are kept as Strings while id is an int, so leading zeros or letters in
     * in_trade_no and out_trade_no survive unchanged.
     */
    private String in_trade_no;//应用内部的订单号
    /**
     * Amounts are ints, so they hold whole numbers only; nothing here fixes a currency unit or
     * converts between units.
     */
    private int money;//订单总金额
    private String out_trade_no;//外部订单号
    private int pay_category;//充值物品类别
    private int pay_type;//支付方式
    /**
     * status, pay_type, pay_category and trade_type are bare ints with no constants defined in
     * this class, so their meaning comes only from the code that sets them.
     */
    private int status;//订单状态
    private String third_bank_info;//第三方支付返回的信息
    private int uid;//用户id
    private int trade_type;//交易方式
    private String wx_pre_order_back_info;//微信预支付返回的信息
    private String wx_prepay_id;//预定单ID
    private String wx_final_back_info;//微信最终返回的信息
    /**
     * Unlike the fields above, these two have no side note; they are stored and returned as given
     * and stay null until set.
     */
    private String developerPayload;
    private String signedRequest;

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getSignedRequest() {
        return signedRequest;
    }

    public void setSignedRequest(String signedRequest) {
        this.signedRequest = signedRequest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getIn_trade_no() {
        return in_trade_no;
    }

    public void setIn_trade_no(String in_trade_no) {
        this.in_trade_no = in_trade_no;
    }

    public int getA_time() {
        return a_time;
    }

    public void setA_time(int a_time) {
        this.a_time = a_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_category() {
        return pay_category;
    }

    public void setPay_category(int pay_category) {
        this.pay_category = pay_category;
    }

    public String getWx_prepay_id() {
        return wx_prepay_id;
    }

    public void setWx_prepay_id(String wx_prepay_id) {
        this.wx_prepay_id = wx_prepay_id;
    }

    public String getThird_bank_info() {
        return third_bank_info;
    }

    public void setThird_bank_info(String third_bank_info) {
        this.third_bank_info = third_bank_info;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public int getDone_time() {
        return done_time;
    }

    public void setDone_time(int done_time) {
        this.done_time = done_time;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public String getWx_pre_order_back_info() {
        return wx_pre_order_back_info;
    }

    public void setWx_pre_order_back_info(String wx_pre_order_back_info) {
        this.wx_pre_order_back_info = wx_pre_order_back_info;
    }

    public String getWx_final_back_info() {
        return wx_final_back_info;
    }

    public void setWx_final_back_info(String wx_final_back_info) {
        this.wx_final_back_info = wx_final_back_info;
    }
}
