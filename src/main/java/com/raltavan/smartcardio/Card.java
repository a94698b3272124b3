package com.raltavan.smartcardio;

/**
 * A Connection to a card.
 */
/**
 * Card ISO 定义
 */
public interface Card {

    /**
     * 是否非接触
     *
     * @return 结果
     */
    boolean isContactLess();

    /**
     * 获取基础通道
     *
     * @return 通道
     */
    CardChannel getBasicChannel();

    /**
     * 打开逻辑通道
     *
     * @return 通道
     * @throws CardException 异常
     */
    CardChannel openLogicalChannel() throws CardException;

    /**
     * 关闭连接
     *
     * @throws CardException 异常
     */
    void disconnect() throws CardException;

    /**
     * 重置
     *
     * @throws CardException 异常
     */
    void reset() throws CardException;

    /**
     * 透传
     *
     * @param controlCode 控制
     * @param command     数据
     * @return 响应
     * @throws CardException 异常
     */
    byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException;
}
