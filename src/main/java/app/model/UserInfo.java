package app.model;

// The account and order an order look-up answers for: the order id and the user it was paid by.
public class UserInfo {
    /**
     * PayParamsFactory uses id as the trade number of the rebuilt order.
     */
    public String id;
    public String firstName;

    public UserInfo(String id, String firstName) {
        this.id = id;
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }
}
