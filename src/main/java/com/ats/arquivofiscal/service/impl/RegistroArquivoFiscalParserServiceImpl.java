/*
 * Parses a fixed-width fiscal file into a content object. Each line that is not ignored is matched
 * to a record class by the value of its PrefixoRegistroArquivoFiscal annotation, instantiated, and
 * filled field by field by accessors from the factory. Validation problems in one line are
 * recorded under that line's number and parsing goes on. Internal and read errors end the parse
 * with one error message. The prefix map and the prefix lengths are built from the configured
 * classes on first use and then kept.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.annotation.PrefixoRegistroArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalParserService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Implementação genérica do serviço de parser de registros do arquivo fiscal.
 *
 * @param <Registro> Registro do arquivo
 * @param <Conteudo> Conteúdo do arquivo
 */
public class RegistroArquivoFiscalParserServiceImpl<Registro extends RegistroArquivoFiscal<?>, Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, Registro>> implements RegistroArquivoFiscalParserService<Registro, Conteudo> {

  private static final Logger logger = Logger.getLogger(RegistroArquivoFiscalParserServiceImpl.class);

  private CampoAccessorFactory<Registro> acessorFactory;
  private Class<Conteudo> classeConteudo;
  private Class<?>[] classes;

  /**
   * Maps each annotated prefix to its record class. When two classes share a prefix, the later one
   * in the classes array wins.
   */
  private Map<String, Class<?>> mapaPrefixos;
  /**
   * Distinct prefix lengths in descending order, so longer prefixes are tried before shorter ones.
   */
  private int[] tamanhosPrefixos;

  @Override
  public Conteudo parse(Reader reader) {
    Conteudo conteudo = criaConteudo();

    BufferedReader rd = new BufferedReader(reader);
    String s;

    // Counts from 1 and also advances on ignored lines, so messages refer to the physical line in
    // the file.
    int linha = 1;
    try {
      while ((s = rd.readLine()) != null) {
        if (!deveIgnorarLinha(s)) {
          processaLinha(conteudo, s, linha);
        }
        linha++;
      }
    } catch (ArquivoFiscalInternalException e) {
      logger.error("Falha interna ao interpretar os dados.", e);
      conteudo.getMensagens().adicionarErro(new StringBuilder("Linha ").append(linha).append(": Falha interna ao interpretar os dados").toString());
    } catch (IOException e) {
      logger.error("Erro ao ler o arquivo do sintegra.", e);
      conteudo.getMensagens().adicionarErro(new StringBuilder("Linha ").append(linha).append(": Erro de leitura").toString());
    }

    // The content is returned even after errors, so callers must check its messages to tell
    // success from failure.
    return conteudo;
  }

  private void processaLinha(Conteudo conteudo, String texto, int linha) {
    try {
      Registro reg = parse(texto);
      // Only a line that parsed fully is added, so a bad line leaves no partial record.
      conteudo.getRegistros().add(reg);
    } catch (ValidationException e) {
      logger.debug(new StringBuilder("Problema(s) na linha ").append(linha).toString(), e);
      // The line's messages are added under the label "Linha N", for example "Linha 7".
      conteudo.getMensagens().adicionarLista(new StringBuilder("Linha ").append(linha).toString(), e.getMensagens());
    }
  }

  /**
   * Determina se a linha deve ser ignorada. No padrão, ignora as linhas iniciadas por "EAD".
   */
  protected boolean deveIgnorarLinha(String s) {
    // Case-sensitive and matched only at the start of the line. Subclasses can override it to skip
    // other lines.
    return s.startsWith("EAD");
  }

  @Override
  public Registro parse(String linha) {

    Class<? extends Registro> classe = getClasseModelo(linha);
    // Accessors are requested from the factory again for every line, and nothing here caches them.
    CampoAccessor<Registro, ?>[] accessors = getAccessors(classe);
    Registro reg = instanciaClasse(classe);

    for (CampoAccessor<Registro, ?> ac : accessors) {
      // A line shorter than a field's end position throws at that field, so the record is dropped
      // and the following fields are not read.
      String s = obtemTrecho(linha, ac);
      ac.fromString(reg, s);
    }

    return reg;
  }

  private String obtemTrecho(String linha, CampoAccessor<Registro, ?> ac) {
    // Positions are 1-based and inclusive. For example, start 3 and end 10 give substring(2, 10):
    // 8 characters, columns 3 to 10. A line shorter than the end position raises
    // ValidationException, which processaLinha records as an error for that line.
    if (linha.length() < ac.getPosicaoFinal()) {
      throw new ValidationException(new StringBuilder("Linha menor que a posição final do campo: ").append(ac.getPosicaoFinal()).toString());
    }
    return linha.substring(ac.getPosicaoInicial() - 1, ac.getPosicaoFinal());
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private CampoAccessor<Registro, ?>[] getAccessors(Class<? extends Registro> classe) {
    // Cast through the raw Class to fit the factory's Class<Registro> parameter.
    return getAcessorFactory().buildAcessors((Class<Registro>) (Class) classe);
  }

  private Registro instanciaClasse(Class<? extends Registro> classe) {
    try {
      // Needs an accessible no-arg constructor. Failures become ArquivoFiscalInternalException,
      // which aborts parse(Reader) rather than just the line.
      return classe.newInstance();
    } catch (InstantiationException e) {
      throw new ArquivoFiscalInternalException("Erro ao instanciar a classe de modelo", e);
    } catch (IllegalAccessException e) {
      throw new ArquivoFiscalInternalException("Erro ao instanciar a classe de modelo", e);
    }
  }

  @SuppressWarnings({"unchecked"})
  private Class<? extends Registro> getClasseModelo(String s) {
    // monta os prefixos
    getMapaPrefixos();
    // tenta determinar o tipo, dos prefixos maiores para os menores
    for (int tamanho : tamanhosPrefixos) {
      // verifica se a string tem, no mínimo, o tamanho do prefixo
      if (s.length() >= tamanho) {
        // Example: with prefixes "A" and "AB" the lengths are [2, 1]. "ABX" matches "AB" first,
        // while "ACX" misses "AC" and then matches "A".
        String prefixo = s.substring(0, tamanho);
        Class<?> classe = getMapaPrefixos().get(prefixo);
        // The configured classes must be Registro subtypes, since this cast is unchecked.
        if (classe != null) return (Class<? extends Registro>) classe;
      }
    }
    // The message shows the first two characters whatever the prefix lengths are, and an empty
    // string for lines shorter than two characters.
    throw new ValidationException(new StringBuilder("Tipo de registro desconhecido: \"").append(s.length() >= 2 ? s.substring(0, 2) : "").append("\"").toString());
  }

  private Map<String, Class<?>> getMapaPrefixos() {
    if (mapaPrefixos == null) {
      // Built only once. Calling setClasses later does not rebuild it, and classes without the
      // annotation are left out.
      mapaPrefixos = new HashMap<String, Class<?>>();
      // TreeSet removes repeated lengths and keeps them in ascending order.
      Set<Integer> tamanhos = new TreeSet<Integer>();
      for (Class<?> clazz : getClasses()) {
        String prefixo = montaPrefixo(clazz);
        if (prefixo != null) {
          mapaPrefixos.put(prefixo, clazz);
          tamanhos.add(prefixo.length());
        }
      }
      this.tamanhosPrefixos = new int[tamanhos.size()];
      Iterator<Integer> it = tamanhos.iterator();
      // Filled from the last slot backwards to reverse the ascending order. For example, lengths
      // {1, 2, 3} become [3, 2, 1].
      for (int i = tamanhosPrefixos.length - 1; i >= 0; i--) {
        tamanhosPrefixos[i] = it.next();
      }
    }
    return this.mapaPrefixos;
  }

  protected String montaPrefixo(Class<?> clazz) {
    PrefixoRegistroArquivoFiscal tipo = clazz.getAnnotation(PrefixoRegistroArquivoFiscal.class);
    // Returning null leaves the class out of the prefix map.
    if (tipo == null) return null;
    return tipo.value();
  }

  /**
   * Cria o conteúdo do arquivo.
   */
  protected Conteudo criaConteudo() {
    try {
      // A new content object is created for each parse(Reader) call.
      return getClasseConteudo().newInstance();
    } catch (InstantiationException e) {
      throw new ArquivoFiscalInternalException("Erro ao instanciar a classe de conteúdo.", e);
    } catch (IllegalAccessException e) {
      throw new ArquivoFiscalInternalException("Erro ao instanciar a classe de conteúdo.", e);
    }
  }

  public CampoAccessorFactory<Registro> getAcessorFactory() {
    if (acessorFactory == null) {
      throw new ConfigurationException("AcessorFactory não informado.");
    }
    return acessorFactory;
  }

  public void setAcessorFactory(CampoAccessorFactory<Registro> acessorFactory) {
    this.acessorFactory = acessorFactory;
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

  public Class<?>[] getClasses() {
    if (classes == null) {
      throw new ConfigurationException("Classes não informadas.");
    }
    return classes;
  }

  public void setClasses(Class<?>... classes) {
    // Does not reset a prefix map already built from an earlier array.
    this.classes = classes;
  }
}
