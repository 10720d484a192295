package sse.ngts.ezoes.config.ui;

import java.util.ListResourceBundle;

/**
 * Keys such as lblOperCod.text also appear in MainTreeFrameResource. Each bundle resolves them
 * separately, so editing one text does not change the other.
 */
public class PasswdInputDialogResource extends ListResourceBundle {

	protected Object[][] getContents() {
		return new Object[][] {
			{ "Form.title", "请输入密码" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblOperCod.text", "操作员代码" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblDriver.text", "JDBC Driver" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblUrl.text", "JDBC URL" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblUsername.text", "数据库用户" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblPassword.text", "数据库密码" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtOperCod.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtDriver.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtUrl.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtUsername.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtPassword.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnOK.text", "确定" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnCancel.text", "取消" }, //$NON-NLS-1$ //$NON-NLS-2$
		};
	}

}
