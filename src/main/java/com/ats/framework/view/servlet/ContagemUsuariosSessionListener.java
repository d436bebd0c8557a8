package com.ats.framework.view.servlet;

import com.ats.framework.util.ContagemSessaoUtil;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Esta classe é responsável pela contagem do número de usuários que estão nesse momento navegando no sistema.
 * 
 */
public class ContagemUsuariosSessionListener implements HttpSessionListener {

    private static final Logger logger = LoggerFactory.getLogger(ContagemUsuariosSessionListener.class);

    /**
     * The count stays right only if every registered session is later removed in sessionDestroyed.
     */
    public void sessionCreated(HttpSessionEvent ev) {
        logger.info("Sessão criada: {}", ev);

        ContagemSessaoUtil.instance().registraSessao(ev.getSession());
    }

    public void sessionDestroyed(HttpSessionEvent ev) {
        logger.info("Sessão destruída: {}", ev);

        ContagemSessaoUtil.instance().removeSessao(ev.getSession());
    }
}
