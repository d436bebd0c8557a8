/*
 * Generates a fiscal file. It creates a fresh content object of the configured class, passes it
 * with the filter to the content service, which fills its records and messages, and then has the
 * file service write those records to a Writer in the filter's layout version. One overload writes
 * to a Writer the caller supplies. The other builds the destination File through the configuration
 * service, writes it in ISO-8859-1 and closes it itself. Collaborators are set through setters,
 * and most getters throw ConfigurationException when unset, so a missing setting only shows up at
 * first use.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

/**
 * Implementação genérica dos serviços de geração de arquivos fiscais.
 *
 * @param <Filter> Filtro da geração do arquivo
 * @param <Registro> Registro do arquivo
 * @param <Conteudo> Conteúdo do arquivo
 */
public class GeracaoArquivoFiscalServiceImpl<Filter extends ArquivoFiscalFilter, Registro extends RegistroArquivoFiscal<?>, Conteudo extends AbstractConteudoArquivoFiscal<Filter, Registro>> implements
        GeracaoArquivoFiscalService<Filter> {

  private static final Logger logger = Logger.getLogger(GeracaoArquivoFiscalServiceImpl.class);

  private ConteudoArquivoFiscalService<Conteudo> conteudoArquivoFiscalService;
  private ArquivoFiscalService<Registro> arquivoFiscalService;
  private ConfiguracaoArquivoFiscalService configuracao;
  /**
   * Instantiated through its no-arg constructor on every generation, so no records or messages
   * carry over from one call to the next.
   */
  private Class<Conteudo> classeConteudo;
  /**
   * Prefix and suffix are joined with nothing between them to form the name handed to the
   * configuration service.
   */
  private String prefixoNomeArquivo;
  private String sufixoNomeArquivo;

  @Override
  public void geraArquivo(Filter filtro, ListaMensagens mensagens, Writer saida) {
    // The caller owns this Writer: nothing here flushes or closes it.
    efetuaGeracaoArquivo(filtro, mensagens, saida);
  }

  @Override
  public File geraArquivo(Filter filtro, ListaMensagens mensagens) {
    // Resolved before any stream is opened, so a missing prefix, suffix or configuration service
    // fails without creating a file.
    File arq = montaNomeArquivoDestino(filtro);
    Writer wr = null;
    try {
      wr = new OutputStreamWriter(new FileOutputStream(arq), "ISO-8859-1");
      efetuaGeracaoArquivo(filtro, mensagens, wr);
    } catch (IOException e) {
      // IOException from opening or writing the file is wrapped as a ValidationException so
      // callers handle it like other user-facing errors.
      throw new ValidationException("Ocorreu um erro ao gravar o arquivo.", e);
    } finally {
      if (wr != null) {
        try {
          // Close is nested in a finally so it runs even if flush fails. An exception thrown from
          // this finally replaces any exception already leaving the try block.
          try {
            wr.flush();
          } finally {
            wr.close();
          }
        } catch (IOException e) {
          throw new ValidationException("Ocorreu um erro ao gravar o arquivo.", e);
        }
      }
    }
    return arq;
  }

  /**
   * Monta o nome do arquivo de destino.
   */
  protected File montaNomeArquivoDestino(Filter filtro) {
    // For example, prefix "A" and suffix "B.txt" give the name "AB.txt". The configuration service
    // decides the full File from it and the filter.
    return getConfiguracao().montaArquivo(filtro, new StringBuilder(getPrefixoNomeArquivo()).append(getSufixoNomeArquivo()).toString());
  }

  private void preencheListaMensagens(ListaMensagens destino, ListaMensagens origem) {
    // Copies nothing when the caller passed no list or the content has none.
    if ((destino != null) && (origem != null)) destino.adicionarLista(origem);
  }

  /**
   * Efetua a geração do arquivo.
   */
  protected void efetuaGeracaoArquivo(Filter filtro, ListaMensagens mensagens, Writer saida) {
    // Created before the try so the finally can always read its messages. If creation itself
    // fails, nothing is copied to the caller.
    Conteudo conteudo = criaConteudo();
    conteudo.setFiltro(filtro);
    try {
      getConteudoArquivoFiscalService().geraConteudo(conteudo);
      // Gera o arquivo a partir do conteúdo
      getArquivoFiscalService().geraArquivo(conteudo.getRegistros(), filtro.getVersaoLayout(), saida);
    } catch (ValidationException e) {
      // If the content already gathered messages, the rethrown exception carries those first,
      // followed by the exception's own. Otherwise the original exception goes up unchanged.
      // Validation failures take this branch and are not logged.
      if (conteudo.getMensagens().contemMensagens()) {
        ListaMensagens msg = new ListaMensagens(conteudo.getMensagens()).adicionarLista(e.getMensagens());
        throw new ValidationException(msg, e);
      } else throw e;
    } catch (RuntimeException e) {
      // Any other runtime failure, including a NullPointerException from an unset file service, is
      // logged with its stack trace and rethrown as is.
      logger.error(e.getMessage(), e);
      throw e;
    } finally {
      // Runs on success and on failure, so the caller's list receives the content's messages
      // either way.
      preencheListaMensagens(mensagens, conteudo.getMensagens());
    }
  }

  /**
   * Cria o conteúdo do arquivo.
   */
  private Conteudo criaConteudo() {
    try {
      return getClasseConteudo().newInstance();
    } catch (InstantiationException e) {
      throw new ArquivoFiscalInternalException("Erro ao instanciar o conteúdo.", e);
    } catch (IllegalAccessException e) {
      throw new ArquivoFiscalInternalException("Erro ao instanciar o conteúdo.", e);
    }
  }

  public Class<Conteudo> getClasseConteudo() {
    if (classeConteudo == null) {
      throw new ConfigurationException("Classe de conteúdo não informada.");
    }
    return classeConteudo;
  }

  public void setClasseConteudo(Class<Conteudo> classeConteudo) {
    this.classeConteudo = classeConteudo;
  }

  public ConteudoArquivoFiscalService<Conteudo> getConteudoArquivoFiscalService() {
    if (conteudoArquivoFiscalService == null) {
      throw new ConfigurationException("Serviço de conteúdo do arquivo não informado.");
    }
    return conteudoArquivoFiscalService;
  }

  public void setConteudoArquivoFiscalService(ConteudoArquivoFiscalService<Conteudo> conteudoSintegraService) {
    this.conteudoArquivoFiscalService = conteudoSintegraService;
  }

  public ArquivoFiscalService<Registro> getArquivoFiscalService() {
    // Unlike the other getters there is no null check here: an unset service fails at its use in
    // efetuaGeracaoArquivo.
    return arquivoFiscalService;
  }

  public void setArquivoFiscalService(ArquivoFiscalService<Registro> arquivoFiscalService) {
    this.arquivoFiscalService = arquivoFiscalService;
  }

  public ConfiguracaoArquivoFiscalService getConfiguracao() {
    if (configuracao == null) {
      throw new ConfigurationException("Serviço de configuração de arquivos fiscais não informado.");
    }
    return configuracao;
  }

  public void setConfiguracao(ConfiguracaoArquivoFiscalService configuracao) {
    this.configuracao = configuracao;
  }

  public String getPrefixoNomeArquivo() {
    if (prefixoNomeArquivo == null) {
      throw new ConfigurationException("Prefixo do nome do arquivo não configurado.");
    }
    return prefixoNomeArquivo;
  }

  public void setPrefixoNomeArquivo(String prefixoNomeArquivo) {
    this.prefixoNomeArquivo = prefixoNomeArquivo;
  }

  public String getSufixoNomeArquivo() {
    if (sufixoNomeArquivo == null) {
      throw new ConfigurationException("Sufixo do nome do arquivo não configurado.");
    }
    return sufixoNomeArquivo;
  }

  public void setSufixoNomeArquivo(String sufixoNomeArquivo) {
    this.sufixoNomeArquivo = sufixoNomeArquivo;
  }
}
