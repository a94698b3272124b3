package com.raltavan.smartcardio;

/**
 * CardChannel ISO 定义
 */
public interface CardChannel {

    /**
     * 获取卡
     *
     * @return 卡
     */
    Card getCard();

    /**
     * 打开的卡通道号，基础通道为零，逻辑通道为非零通道。
     *
     * @return 通道
     */
    int getChannelNumber();

    /**
     * 发送 APDU 到卡片。
     * 此方法发送 APDU 并返回响应 APDU。Status Word SW 1 SW 2 ，响应APDU的包含在响应 APDU 的最后两个字节。
     *
     * @param command 请求
     * @return 响应
     * @throws CardException 异常
     */
    ResponseAPDU transmit(CommandAPDU command) throws CardException;

    /**
     * 意味着卡通道将不再可供重复使用。
     * 此方法必须释放重新使用该卡通道使用的任何资源，包括其通道号。
     *
     * @throws CardException 异常
     */
    void close() throws CardException;
}
