/*
 * Builds the participant records (0150) for every distinct participant code referenced by records
 * already in the content. Each Pessoa is loaded through the person BO, wrapped by the decorator
 * factory, and its address chain is checked. The record is then filled with country, CPF or CNPJ,
 * state registration, municipality and cleaned address. A person that fails is reported in the
 * content messages and skipped, while the others are still inserted together at the end.
 * Consolidated bookkeeping produces nothing.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0150RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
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

public class ParticipanteConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

  private static final Logger logger = LoggerFactory.getLogger(ParticipanteConteudoArquivoEFDContribuicaoService.class);

  /**
   * Same filter as for items: control characters, the literal '|', and characters from U+0100
   * upward.
   */
  private static final Pattern CARACTERES_PROIBIDOS = Pattern.compile("[\\x00-\\x1F|\\u0100-\\uFFFF]");

  private PessoaBO<Pessoa> pessoaBO;
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

  @Override
  public int numeroSequencia() {
    return 85150;
  }

  @Override
  public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {

    if (conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
      return;
    }

    final List<Registro0150RegistroEFDContribuicao> lista = new ArrayList<>();

    // Each person is processed inside its own try, so one failure does not stop the loop.
    for (Pessoa pessoa : listaParticipantes(conteudo)) {
      try {
        PessoaDecorator dec = (PessoaDecorator) decora(pessoa);

        // Each valida() comes before the next argument that dereferences the object just checked
        // (address, then city, then country). A failure therefore surfaces as a validation error
        // rather than a null dereference. The final valida() covers both positive-code checks.
        new ValidationDSL().naoNulo("Endereço", pessoa.getEndereco()).valida()
          .naoNulo("Cidade", pessoa.getEndereco().getCidade()).valida()
          .naoNulo("País", pessoa.getEndereco().getCidade().getPais()).valida()
          .maiorQueZero("País", "Código no Banco Central do Brasil", pessoa.getEndereco().getCidade().getPais().getCodigoOficial())
          .maiorQueZero("Cidade", "Código IBGE", pessoa.getEndereco().getCidade().getCodigoIBGE())
          .valida();

        // 1058: código do Brasil no Banco Central
        boolean isExterior = !dec.getPais().getCodigoOficial().equals(1058);

        // CPF/CNPJ is required only for participants in Brazil.
        if (!isExterior) {
          new ValidationDSL().naoVazio("CPF/CNPJ", dec.getCpfCnpj()).valida();
        }

        Registro0150RegistroEFDContribuicao reg = new Registro0150RegistroEFDContribuicao();
        reg.setCodigoParticipante(pessoa.getCodigo());
        reg.setNome(pessoa.getNome());
        reg.setCodigoPais(dec.getCidade().getPais().getCodigoOficial());
        // A foreign participant gets null for both CNPJ and CPF. A domestic one gets the number in
        // the field that matches its legal-person type.
        reg.setCnpj(dec.isJuridica() && !isExterior ? CNPJCPFUtil.toLong(dec.getCpfCnpj()) : null);
        reg.setCpf(dec.isFisica() && !isExterior ? CNPJCPFUtil.toLong(dec.getCpfCnpj()) : null);
        reg.setInscricaoEstadual(obtemIE(dec));
        reg.setCodigoMunicipio(dec.getCidade().getCodigoIBGE());
        reg.setSuframa("");

        // A missing street text becomes an empty string before the forbidden characters are
        // stripped and the result is trimmed.
        Matcher mat = CARACTERES_PROIBIDOS.matcher(NullUtil.stringNotNull(dec.getTextoLogradouro()));
        reg.setEndereco(mat.replaceAll("").trim());

        reg.setNumeroImovel(pessoa.getEndereco().getNumero());
        reg.setComplemento(pessoa.getEndereco().getComplemento());
        reg.setBairro(pessoa.getEndereco().getBairro());

        lista.add(reg);
      } catch (ValidationException e) {
        logger.error(MessageFormat.format("Erro ao processar a pessoa \"{0}\"", pessoa.getCodigo()), e);
        conteudo.getMensagens().adicionarLista(new StringBuilder("Pessoa ").append(pessoa.getCodigo()).toString(), e.getMensagens());
      } catch (Exception e) {
        String mensagem = MessageFormat.format("Erro ao processar a pessoa \"{0}\"", pessoa.getCodigo());
        logger.error(mensagem, e);
        conteudo.getMensagens().adicionarErro(mensagem);
      }
    }

    conteudo.insereRegistros(lista);
  }

  /**
   * "ISENTO" in any letter case becomes an empty registration. A null value is treated as empty
   * text and then cleaned.
   */
  protected String obtemIE(final PessoaDecorator dec) {
    String ie = NullUtil.stringNotNull(dec.getInscricaoEstadual());
    return "ISENTO".equals(ie.toUpperCase()) ? "" : trataInscricaoEstadual(ie);
  }

  /**
   * Removes dots, hyphens, slashes, spaces and commas, for example "123.456.789-0" becomes
   * "1234567890".
   */
  protected String trataInscricaoEstadual(final String inscricaoEstadual) {
    return inscricaoEstadual.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").replaceAll(" ", "").replaceAll(",", "");
  }

  /**
   * Empty participant codes are skipped. The sorted set yields each code once, in string order,
   * and each code costs one BO lookup.
   */
  private Collection<Pessoa> listaParticipantes(final ConteudoArquivoEFDContribuicao conteudo) {
    final Set<String> codigos = new TreeSet<>();
    for (Object o : conteudo.getRegistros()) {
      if (o instanceof RegistroParticipante && !NullUtil.isEmpty(((RegistroParticipante) o).getCodigoParticipante())) {
        codigos.add(((RegistroParticipante) o).getCodigoParticipante());
      }
    }

    final List<Pessoa> pessoas = new ArrayList<>();
    for (String codigo : codigos) {
      pessoas.add(getPessoaBO().buscaPeloCodigo(codigo));
    }

    return pessoas;
  }

  /**
   * The unchecked cast lets the caller choose the wrapper type. A wrong type fails at the caller's
   * cast and is caught by the generic handler there.
   */
  private <T, W extends Wrapper<?>> W decora(final T t) {
    return (W) getDecoratorFactory().decora(t);
  }

  public PessoaBO<Pessoa> getPessoaBO() {
    if (pessoaBO == null) {
      throw new ConfigurationException("BO de pessoas não informado.");
    }
    return pessoaBO;
  }

  public void setPessoaBO(final PessoaBO<Pessoa> itemBO) {
    this.pessoaBO = itemBO;
  }

  /**
   * @return the decoratorFactory
   */
  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
    if (decoratorFactory == null) {
      throw new ConfigurationException("DecoratorFactory não informado.");
    }
    return decoratorFactory;
  }

  /**
   * @param decoratorFactory the decoratorFactory to set
   */
  public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
    this.decoratorFactory = decoratorFactory;
  }
}
