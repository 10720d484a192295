/*
 * Checked exception that carries only a message describing a configuration error.
 */
package sse.ngts.ezoes.config.exception;

/**
 * 配置异常
 */
public class ConfigurationException extends Exception {
	private static final long serialVersionUID = 762366817611865927L;

	public ConfigurationException(String msg) {
        super(msg);
    }
}
