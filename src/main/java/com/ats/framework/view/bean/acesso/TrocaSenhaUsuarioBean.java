/*
 * A dialog bean type that adds no members of its own.
 */
package com.ats.framework.view.bean.acesso;

import com.ats.framework.view.bean.DialogoBean;

public interface TrocaSenhaUsuarioBean extends DialogoBean {
}
