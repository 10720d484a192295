package sse.ngts.ezoes.config.ui;

import java.util.ListResourceBundle;

/**
 * Each key is "<component>.<property>" and is looked up by component name, so renaming a component
 * means renaming its key here. Entries with an empty value make those text fields start blank.
 */
public class MainTreeFrameResource extends ListResourceBundle {

	/**
	 * ListResourceBundle rejects null keys or values with a NullPointerException. A key missing
	 * from this table makes ResourceBundle.getString throw MissingResourceException instead of
	 * falling back to a default.
	 */
	protected Object[][] getContents() {
		return new Object[][] {
			{ "menuHelp.text", "帮助" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "menuFile.text", "文件" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnCls.text", "关闭" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnOK.text", "关闭并启动报盘程序" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnDel.text", "删除" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnMod.text", "修改" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "Form.title", "上交所新一代交易系统 EzOES配置工具" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnAdd.text", "添加" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblOperCod.text", "操作员代码" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtOperCod.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "linkPanel.border.title", "链路" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblLnkLocalIp.text", "本地IP" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblLnkCsIp.text", "CS IP" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblLnk1.text", "链路1" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblLnk2.text", "链路2" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblLnk3.text", "链路3" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblLnk4.text", "链路4" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtLnkLclIp1.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtLnkCsIp1.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblWanTimeout.text", "连接超时秒数" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtWanTimeout.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblWanTry.text", "出错重连次数" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtWanTry.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "jdbcPanel.border.title", "JDBC数据源" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblDriver.text", "JDBC Driver" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtDriver.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblUrl.text", "JDBC URL" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtUrl.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblDbUsername.text", "数据库用户名" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtDbUsername.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblOrdwth.text", "委托发送表" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtOrdwth.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblOrdwth2.text", "委托确认表" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtOrdwth2.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "lblCjhb.text", "成交确认表" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "txtCjhb.text", "" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnSave.text", "保存" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnCancel.text", "取消" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnTest.text", "测试" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnTestAll.text", "测试全部" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnTestLnk.text", "测试链路" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnTestDb.text", "测试数据源" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnCollapse.text", "全部收缩" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnExpand.text", "全部展开" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "mniExit.text", "关闭" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "mniManual.text", "使用手册" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "mniAbout.text", "关于" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "mniImport.text", "导入文件" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "btnSetJdbc.text", "设置JDBC" }, //$NON-NLS-1$ //$NON-NLS-2$
		};
	}

}
