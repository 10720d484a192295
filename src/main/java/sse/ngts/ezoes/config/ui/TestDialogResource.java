/*
 * Supplies TestDialog's title, close button and label texts as a key/value table that
 * ListResourceBundle looks up by key.
 */
package sse.ngts.ezoes.config.ui;

import java.util.ListResourceBundle;

public class TestDialogResource extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
                { "lblOperCod.text", "操作员代码" },
                { "lblProcessing.text", "正在处理……" },
                { "btnClose.text", "关闭" },
                { "Form.title", "链路测试/数据源测试" }
        };
    }
}
