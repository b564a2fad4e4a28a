/*
 * One page of results whose list starts empty before any data is set.
 */
package basic.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：一页数据 {"list":[...]}
 */
public class BasePage<T> {
    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }
}
