package app.clicklinks;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomConfig {
    public final HashMap<String, String> values = new HashMap<String, String>();

    /**
     * 解析 {@code xml} 的内容到 {@link DomConfig} 对象中
     * @param xml   xml 内容
     * @return 解析完成后的 {@link DomConfig} 对象
     */
    public static DomConfig fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        DomConfig instance = new DomConfig();
        if (!instance.loadXml(xml)) {
            return null;
        }
        return instance;
    }

    public String getValue(String field, String def_value) {
        String real_value = values.containsKey(field) ? values.get(field) : def_value;
        return real_value;
    }

    /**
     * 将 {@code xml} 文档内容写入本实例的 {@link DomConfig#values} 中
     * @param xml   XML 格式的文档数据
     * @return 成功返回 true, 失败返回 false
     */
    public final boolean loadXml(String xml) {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持时沿用默认设置
        }
        DocumentBuilder builder = null;
        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        try {
            builder = builderFactory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList child_nodes = root.getChildNodes();
                for (int i = 0; i < child_nodes.getLength(); i++) {
                    Node node = child_nodes.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        Node first_node = element.getFirstChild();
                        if (first_node != null) {
                            values.put(element.getNodeName(),first_node.getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
