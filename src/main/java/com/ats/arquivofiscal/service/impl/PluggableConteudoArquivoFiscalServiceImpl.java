/*
 * Composite content service. Delegates registered through registerBean are sorted by
 * numeroSequencia and each is called in turn on the same content object, so each one sees the
 * records and messages left by those before it. Calling geraConteudo with no delegates registered
 * throws ConfigurationException.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação do {@link ConteudoArquivoFiscalService} capaz de ser ligada por {@link PluggableBeanSupport} a outros serviços, permitindo assim diferentes validações para o conteúdo através
 * do uso de implementações de {@link ConteudoArquivoFiscalService}.
 *
 * @see PluggableBeanSupport
 */
public class PluggableConteudoArquivoFiscalServiceImpl implements
        ConteudoArquivoFiscalService<AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>>,
        PluggableBeanSupport<ConteudoArquivoFiscalService<AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>>> {

  private static final Logger logger = Logger.getLogger(PluggableConteudoArquivoFiscalServiceImpl.class);
  private List<ConteudoArquivoFiscalService<AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>>> servicos;

  public PluggableConteudoArquivoFiscalServiceImpl() {
    // Starts empty. registerBean appends to it, and the same service registered twice runs twice.
    this.servicos = new ArrayList<>();
  }

  @Override
  public int numeroSequencia() {
    return 0;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void geraConteudo(AbstractConteudoArquivoFiscal<?, ?> conteudo) {
    if (logger.isDebugEnabled()) {
      logger.debug("Entrando em geraConteudo(...)");
    }
    if (NullUtil.isEmpty(this.servicos)) {
      throw new ConfigurationException("Nenhum serviço delegado informado.");
    }
    // organiza os serviços
    Collections.sort(this.servicos,
            new Comparator<ConteudoArquivoFiscalService<AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>>>() {
              public int compare(ConteudoArquivoFiscalService o1, ConteudoArquivoFiscalService o2) {
                return o1.numeroSequencia() - o2.numeroSequencia();
              }
            });
    for (ConteudoArquivoFiscalService<AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>> serv : this.servicos) {
      // An exception from a delegate stops the loop, so later delegates do not run and the
      // exception reaches the caller.
      serv.geraConteudo(conteudo);
    }
  }

  @Override
  public void registerBean(ConteudoArquivoFiscalService bean) {
    if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em registerBean(").append(bean).append(")").toString());
    // Registration order only matters among delegates with the same sequence number, since the
    // list is re-sorted before each use.
    this.servicos.add(bean);
  }
}
