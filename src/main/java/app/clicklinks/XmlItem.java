package app.clicklinks;

import java.util.HashMap;

public class XmlItem {

    /**
     * 以标签属性构造; 属性值当前不被保存
     * @param values 标签属性
     */
    public XmlItem(HashMap<String, String> values) {
        super();
    }
}
