/*
 * Event payload that carries an EventDefine id plus a message count, an object argument and a long
 * argument. Only the id is set at construction; the other fields stay 0 or null until their
 * setters run.
 */
package basic.common.model;

public class CommonEventModel implements EventDefine{

    public CommonEventModel(int eventid){
        this.eventid = eventid;
    }

    private int msgNum;
    private long arg2;
    private Object arg1;

    private int eventid;
    public long getArg2() {
        return arg2;
    }
    public void setArg2(long arg2) {
        this.arg2 = arg2;
    }
    public Object getArg1() {
        return arg1;
    }
    public void setArg1(Object arg1) {
        this.arg1 = arg1;
    }
    public int getEventid() {
        return eventid;
    }
    public void setEventid(int eventid) {
        this.eventid = eventid;
    }
    public int getMsgNum() {
        return msgNum;
    }
    public void setMsgNum(int msgnum) {
        msgNum = msgnum;
    }
}
