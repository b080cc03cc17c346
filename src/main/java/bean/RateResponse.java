package bean;

import java.util.List;

/**
 * Reply of the rate server: status "0" with the quotes in items, any other status without.
 */
public class RateResponse {
    private String status;
    private List<RateItem> items;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RateItem> getItems() {
        return items;
    }

    public void setItems(List<RateItem> items) {
        this.items = items;
    }
}
