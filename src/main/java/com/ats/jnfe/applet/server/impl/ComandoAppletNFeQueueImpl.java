/*
 * Hands commands from server-side callers to a polling applet one at a time and carries each reply
 * back to the caller that waits for it. A caller of enviaComando posts its command in envio and
 * blocks on mutexEnvio until a reply lands in retorno. The applet calls aceitaComando, which first
 * delivers the reply to its previous command through confirmaComando and then polls envio for the
 * next one. entregue marks the command the applet has taken, so a reply is kept only while its
 * sender still waits. An InicioNFeMensagem opens the exchange and carries no reply to confirm.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.util.NullUtil;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ErroNFeMensagem;
import com.ats.jnfe.applet.protocol.command.FinalNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.ComandoAppletNFeQueue;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeComunicacaoException;
import com.ats.jnfe.exception.NFeSemRetornoComunicacaoException;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComandoAppletNFeQueueImpl implements ComandoAppletNFeQueue {
    private static final Logger logger = LoggerFactory.getLogger(ComandoAppletNFeQueueImpl.class);

    /**
     * One lock guards envio, retorno and entregue; the sender waits on it and confirmaComando
     * notifies it.
     */
    private final Object mutexEnvio = new Object();

    /**
     * Milliseconds a sender waits for a reply: 1000 * 60 * 5 = 300000, five minutes; 0 makes it
     * wait with no limit.
     */
    private int timeOutEnvio       = 1000 * 60 * 5;
    /**
     * Milliseconds recebeComando polls for a command before it returns null: 60000, one minute.
     */
    private int timeOutRetorno     = 1000 * 60;

    /**
     * Command posted for the applet and not yet taken; recebeComando clears it as it takes it.
     */
    private AbstractNFeMensagem envio;
    /**
     * Reply handed over by confirmaComando; the waiting sender clears it after reading it.
     */
    private AbstractNFeMensagem retorno;
    /**
     * The command taken by the applet whose sender still waits for its reply.
     */
    private AbstractNFeMensagem entregue;

    @Override
    public AbstractNFeMensagem enviaComando(final AbstractNFeMensagem comando) {
        logger.debug("Entrando em enviaComando({})", comando);
        comando.preencheVersaoProtocolo();

        synchronized (mutexEnvio) {
            // Drops any reply left over, so the wait below ends only on a reply posted after this
            // command.
            this.retorno = null;
            this.envio = comando;

            // Final and error messages are posted for the applet to take but expect no reply, so
            // the caller gets null at once.
            if (comando instanceof FinalNFeMensagem || comando instanceof ErroNFeMensagem) {
                logger.debug("Finalizado.");
                return null;
            }

            try {
                logger.debug("Aguardando recebimento do retorno.");
                // With espera 0, restante stays 0 and wait(0) blocks until notified; otherwise the
                // time left is recomputed on each wakeup, e.g. woken after 100000 of 300000 ms it
                // waits 200000 more, so a spurious wakeup does not end the wait early.
                final long espera = getTimeOutEnvio();
                final long limite = System.currentTimeMillis() + espera;
                while (retorno == null) {
                    final long restante = espera == 0 ? 0 : limite - System.currentTimeMillis();
                    if (espera != 0 && restante <= 0)
                        break;
                    // wait releases the lock, which lets recebeComando and confirmaComando run
                    // meanwhile.
                    mutexEnvio.wait(restante);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            final AbstractNFeMensagem ret = retorno;
            retorno = null;

            if (ret == null) {
                // envio is cleared only if the applet has not taken it and no other sender has
                // replaced it, so an untaken command is not delivered after its sender gave up.
                if (envio == comando)
                    envio = null;
                // A late reply to this command must not reach the next one.
                if (entregue == comando)
                    entregue = null;
                throw new NFeSemRetornoComunicacaoException();
            }

            if (ret instanceof ErroNFeMensagem) {
                logger.warn("Foi retornada uma mensagem de erro.");

                final ErroNFeMensagem err = (ErroNFeMensagem)ret;
                // The remote stack trace is logged only when present; the error message itself is
                // thrown to the caller.
                if (!NullUtil.isEmpty(err.getStackTrace()))
                    logger.error(
                            "Stack trace remoto referente a taskId {}: {}",
                            Long.valueOf(err.getTransacao()),
                            err.getStackTrace());

                throw new NFeAppletMessageException(err);
            }

            logger.trace("Retorno recebido, {}.", ret);
            return ret;
        }
    }

    /**
     * Polls every 100 ms until a command is posted or getTimeOutRetorno milliseconds pass, and
     * marks the command it takes as delivered; it returns null on timeout or interruption.
     */
    private AbstractNFeMensagem recebeComando() {
        logger.debug("Entrando em recebeComando()");
        AbstractNFeMensagem env = null;
        final long limite = System.currentTimeMillis() + getTimeOutRetorno();

        while (env == null && System.currentTimeMillis() < limite) {
            // Reading and clearing envio in one locked step lets only one poller receive a given
            // command.
            synchronized (mutexEnvio) {
                env = envio;
                envio = null;
                if (env != null)
                    entregue = env;
            }
            if (env == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    logger.debug("Pausa de recebimento de comando interrompida.", e);
                    // Restores the interrupt flag and stops polling, so the method returns null.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        if (env == null) {
            logger.debug("Tempo expirado; nenhum comando recebido.");
            return env;
        }

        logger.trace("Comando recebido, {}.", env);
        // Only protocol version 3.0 is accepted; a command carrying 2.0 raises "Esperado: 3.00,
        // Encontrado: 2.00".
        if (env.getVersaoProtocolo() != 3.0)
            throw new NFeComunicacaoException(MessageFormat.format(
                    "Versão do protocolo inválida. Esperado: {0,number,#0.00}, Encontrado: {1,number,#0.00}",
                    Double.valueOf(3.0),
                    Double.valueOf(env.getVersaoProtocolo())));

        return env;
    }

    private void confirmaComando(final AbstractNFeMensagem retorno) {
        logger.debug("Entrando em confirmaComando({})", retorno);

        synchronized (mutexEnvio) {
            // A reply to a command whose wait has ended, or one offered again, is dropped.
            if (entregue == null) {
                logger.debug("Retorno descartado; nenhum comando aguarda retorno.");
                return;
            }
            entregue = null;
            this.retorno = retorno;
            // notify wakes one waiting sender, whose loop then finds retorno set.
            mutexEnvio.notify();
        }
    }

    @Override
    public AbstractNFeMensagem aceitaComando(final AbstractNFeMensagem retorno) {
        logger.debug("Entrando em aceitaComando({})", retorno);

        // An opening message answers no earlier command, so it goes straight to waiting for one.
        if (retorno instanceof InicioNFeMensagem)
            logger.debug("Invocação inicial");
        else {
           logger.debug("Retorno de comando anterior");
           confirmaComando(retorno);
        }

        // The reply to the applet is the next command, or null once the poll time runs out.
        return recebeComando();
    }

    public int getTimeOutEnvio() {
        return timeOutEnvio;
    }

    public void setTimeOutEnvio(final int timeOut) {
        this.timeOutEnvio = timeOut;
    }

    public int getTimeOutRetorno() {
        return timeOutRetorno;
    }

    public void setTimeOutRetorno(final int timeOutRetorno) {
        this.timeOutRetorno = timeOutRetorno;
    }

}
