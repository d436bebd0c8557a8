/*
 * Content validator that adds the configured error message to the list it is given when the
 * content holds no records.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

/**
 * Valida se os registros do conteúdo foram informados.
 *
 * @param <Conteudo> Conteúdo do arquivo fiscal
 */
public class NaoVazioConteudoArquivoFiscalServiceImpl<Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>> extends
        AbstractValidatingConteudoArquivoFiscalService<Conteudo> {

  private String mensagemErro;

  @Override
  protected void validaConteudo(Conteudo conteudo, ListaMensagens msg) {
    // Checked with NullUtil.isEmpty on the record list. Non-empty content adds nothing.
    if (NullUtil.isEmpty(conteudo.getRegistros())) {
      msg.adicionarErro(getMensagemErro());
    }
  }

  public String getMensagemErro() {
    // Only read when the content is empty, so an unset message surfaces as a
    // ConfigurationException only then.
    if (mensagemErro == null) {
      throw new ConfigurationException("Mensagem de erro não informada.");
    }
    return mensagemErro;
  }

  public void setMensagemErro(String mensagemConteudoVazio) {
    this.mensagemErro = mensagemConteudoVazio;
  }
}
