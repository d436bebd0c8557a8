package com.ats.framework.service.validation;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Serviço abstrato de validação, que trata a mensagem de erro para o caso de retorno <code>false</code>.
 *
 *
 * @param <Pojo> a classe do objeto a ser validado.
 */
public abstract class AbstractValidationService<Pojo extends Serializable> implements ValidationService<Pojo> {

    private static final long serialVersionUID = -8241478738431041534L;
    private static final Logger logger = Logger.getLogger(AbstractValidationService.class);

    @Override
    public void valida(Pojo pojo, String descricao) {
        ListaMensagens msg = new ListaMensagens();
        if (!valida(pojo, descricao, msg)) {
            // A false result with no messages would give an exception with nothing to show. The
            // error is logged with the class name and a generic message is thrown instead.
            if (!msg.contemMensagens()) { // não foi populada a lista de mensagens pela validação.
                String erro = "Falha interna: foi retornado um erro de validação, mas a lista de mensagens não foi preenchida"
                            + " com a descrição do erro. Favor, entrar em contato com o suporte técnico.";
                logger.error(getClass().getName() + ": " + erro);
                throw new ValidationException(erro);
            }
            throw new ValidationException(msg);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract boolean valida(Pojo pojo, String descricao, ListaMensagens msg);

}
