/*
 * Builds participant records (Registro0150) for each distinct, non-null participant code
 * referenced by RegistroParticipante records in the content. Each person is loaded through the
 * person BO and wrapped by the decorator factory. Before the record is built, the person's
 * address, city, country, official country code and IBGE code are validated, and domestic
 * participants must also have a CPF/CNPJ. A failure for one person is logged and added to the
 * content messages, that person is skipped, and the rest continue. Records that pass are inserted
 * together at the end.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0150RegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParticipanteConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {
  private static final Logger logger = LoggerFactory.getLogger(ParticipanteConteudoArquivoEFDService.class);
  private static final Pattern CARACTERES_PROIBIDOS = Pattern.compile("[\\x00-\\x1F|\\u0100-\\uFFFF]");
  private PessoaBO<Pessoa> pessoaBO;
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

  @Override
  public int numeroSequencia() {
    return 85150;
  }

  @Override
  public void geraConteudo(ConteudoArquivoEFD conteudo) {
    List<Registro0150RegistroEFD> lista = new ArrayList<>();
    for (Pessoa pessoa : listaParticipantes(conteudo)) {
      try {
        // The cast to PessoaDecorator happens here, inside the try, so a wrapper of another type
        // ends in the generic catch below.
        PessoaDecorator dec = decora(pessoa);

        // Arguments are evaluated only when each call in the chain is reached, so a valida that
        // throws stops before the next getter runs on a missing address, city or country.
        new ValidationDSL()
            .naoNulo("Endereço", pessoa.getEndereco())
            .valida()
            .naoNulo("Cidade", pessoa.getEndereco().getCidade())
            .valida()
            .naoNulo("País", pessoa.getEndereco().getCidade().getPais())
            .valida()
            .maiorQueZero(pessoa.getEndereco().getCidade().getPais().getCodigoOficial(), "País",
                "Código no Banco Central do Brasil")
            .maiorQueZero(pessoa.getEndereco().getCidade().getCodigoIBGE(), "Cidade", "Código IBGE")
            .valida();
        // A participant counts as foreign whenever the country's official code is not 1058; only
        // non-foreign participants are required to have a CPF/CNPJ.
        boolean isExterior = !dec.getPais().getCodigoOficial().equals(1058);
        if (!isExterior)
          new ValidationDSL().naoVazio("CPF/CNPJ", dec.getCpfCnpj()).valida();
        Registro0150RegistroEFD reg = new Registro0150RegistroEFD();
        reg.setCodigoParticipante(pessoa.getCodigo());
        reg.setNome(pessoa.getNome());
        reg.setCodigoPais(dec.getCidade().getPais().getCodigoOficial());
        // CNPJ is filled only for legal entities and CPF only for natural persons, and both stay
        // null for foreign participants.
        reg.setCnpj(dec.isJuridica() && !isExterior ? CNPJCPFUtil.toLong(dec.getCpfCnpj()) : null);
        reg.setCpf(dec.isFisica() && !isExterior ? CNPJCPFUtil.toLong(dec.getCpfCnpj()) : null);
        reg.setInscricaoEstadual(obtemIE(dec));
        reg.setCodigoMunicipio(dec.getCidade().getCodigoIBGE());
        reg.setSuframa("");

        // The street text is stripped of control characters, '|' and characters from U+0100 up,
        // then trimmed.
        Matcher mat = CARACTERES_PROIBIDOS.matcher(NullUtil.stringNotNull(dec.getTextoLogradouro()));
        reg.setEndereco(mat.replaceAll("").trim());
        reg.setNumeroImovel(StringUtil.aplicarTrim(pessoa.getEndereco().getNumero()));
        reg.setComplemento(StringUtil.aplicarTrim(pessoa.getEndereco().getComplemento()));
        reg.setBairro(StringUtil.aplicarTrim(pessoa.getEndereco().getBairro()));
        lista.add(reg);
      } catch (ValidationException e) {
        logger.error(MessageFormat.format("Erro ao processar a pessoa \"{0}\"", pessoa.getCodigo()), e);
        conteudo.getMensagens()
            .adicionarLista(new StringBuilder("Pessoa ").append(pessoa.getCodigo()).toString(), e.getMensagens());
      } catch (Exception e) {
        String mensagem = MessageFormat.format("Erro ao processar a pessoa \"{0}\"", pessoa.getCodigo());
        logger.error(mensagem, e);
        conteudo.getMensagens().adicionarErro(mensagem);
      }
    }
    conteudo.insereRegistros(lista);
  }

  /**
   * "ISENTO" in any letter case becomes an empty string; any other value, including a null passed
   * through NullUtil.stringNotNull, goes through separator removal.
   */
  protected String obtemIE(PessoaDecorator dec) {
    String ie = NullUtil.stringNotNull(dec.getInscricaoEstadual());
    return "ISENTO".equals(ie.toUpperCase()) ? "" : trataInscricaoEstadual(ie);
  }

  protected String trataInscricaoEstadual(String inscricaoEstadual) {
    // Removes dots, hyphens, slashes, spaces and commas, e.g. "123.456.789-0" becomes
    // "1234567890".
    return inscricaoEstadual.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").replaceAll(" ", "")
        .replaceAll(",", "");
  }

  private Collection<Pessoa> listaParticipantes(ConteudoArquivoEFD conteudo) {
    // Sorted, de-duplicated codes, so each person is loaded and written once; records with a null
    // code are skipped.
    Set<String> codigos = new TreeSet<>();
    for (Object o : conteudo.getRegistros())
      if (o instanceof RegistroParticipante && ((RegistroParticipante) o).getCodigoParticipante() != null)
        codigos.add(((RegistroParticipante) o).getCodigoParticipante());
    List<Pessoa> pessoas = new ArrayList<>();
    for (String codigo : codigos)
      pessoas.add(getPessoaBO().buscaPeloCodigo(codigo));
    return pessoas;
  }

  /**
   * Unchecked cast whose target type is chosen by the caller's assignment.
   */
  private <T, W extends Wrapper<?>> W decora(T t) {
    return (W) getDecoratorFactory().decora(t);
  }

  /**
   * Throws when no BO was injected; if no participant codes are found, the getter is not called.
   */
  public PessoaBO<Pessoa> getPessoaBO() {
    if (pessoaBO == null) {
      throw new ConfigurationException("BO de pessoas não informado.");
    }
    return pessoaBO;
  }

  public void setPessoaBO(PessoaBO<Pessoa> itemBO) {
    this.pessoaBO = itemBO;
  }

  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
    if (decoratorFactory == null) {
      throw new ConfigurationException("DecoratorFactory não informado.");
    }
    return decoratorFactory;
  }

  public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
    this.decoratorFactory = decoratorFactory;
  }
}
