package cn.cydevex.web;

/**
 * What a web page asks to pay: method and channel, product type, amount, the page's context,
 * the order (empty for a new purchase) and the raw order json.
 */
public class PayInput {

    private final int payMethod;
    private final int payChannel;
    private final int payType;
    private final int amount;
    private final String context;
    private final String orderId;
    private final String payJson;

    public PayInput(int payMethod, int payChannel, int payType, int amount, String context, String orderId,
                    String payJson) {
        this.payMethod = payMethod;
        this.payChannel = payChannel;
        this.payType = payType;
        this.amount = amount;
        this.context = context;
        this.orderId = orderId;
        this.payJson = payJson;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getPayType() {
        return payType;
    }

    public int getAmount() {
        return amount;
    }

    public String getContext() {
        return context;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayJson() {
        return payJson;
    }
}
