/*
 * Supplies the dialog's title, label and button texts, plus empty initial field values, under the
 * keys JdbcDialog reads. lblOraSvrId.text replaces the name label when the Oracle type is chosen.
 */
package sse.ngts.ezoes.config.ui;

import java.util.ListResourceBundle;

public class JdbcDialogResource extends ListResourceBundle {
    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            {"btnOK.text", "确定"},
            {"btnCls.text", "取消"},
            {"Form.title", "配置JDBC"},
            {"lblPort.text", "端口号"},
            {"lblDbName.text", "数据库名"},
            {"lblOraSvrId.text", "服务名"},
            {"txtPort.text", ""},
            {"txtDbName.text", ""},
            {"lblDbType.text", "数据库类型"},
            {"lblDbHost.text", "服务器地址"},
            {"txtDbHost.text", ""}
        };
    }
}
