/*
 * Business object for ComplementoPessoa records that takes all of its behaviour from GenericBO,
 * except that busca writes a debug log line before passing the lookup on to the superclass
 * unchanged.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ComplementoPessoaBO;
import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.framework.model.bo.impl.GenericBO;

import org.apache.log4j.Logger;

/**
 * Classe de implementacao da interface de BO da classe ComplementoPessoa
 * 
 * @see com.ats.basico.model.bo.ComplementoPessoaBO;
 * 
 * 
 */
public class ComplementoPessoaBOImpl<Pojo extends ComplementoPessoa> extends GenericBO<Pojo, Long> implements ComplementoPessoaBO<Pojo>
{
        private static final Logger logger = Logger.getLogger(ComplementoPessoaBOImpl.class);

        @Override
        public Pojo busca(Pojo pojo)
        {
                logger.debug("EXECUTANDO busca de ComplementoPessoa.");

                return super.busca(pojo);
        }

}
