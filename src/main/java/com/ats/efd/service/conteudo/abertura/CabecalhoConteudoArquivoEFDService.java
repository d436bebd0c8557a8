/*
 * Builds the opening records 0000, 0001, 0005 and 0100 from the branch (Filial) named in the
 * filter and from that branch's SPED configuration. The configuration is first placed in the
 * content context, because building 0000 reads it back from there. Validation failures in the
 * branch, period or 0000 checks propagate as exceptions. Failures in the accountant data only add
 * messages and leave 0100 out. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator was never set.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0005RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0100RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoAtividadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CabecalhoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    private static final Logger logger = Logger.getLogger(CabecalhoConteudoArquivoEFDService.class);
    /**
     * Injected collaborators. They are read only through the getters, which fail fast when a
     * collaborator is missing.
     */
    private FilialBO<Filial> filialBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    private SpedConfiguracaoService spedConfiguracaoService;

    /**
     * Zero, the smallest sequence value among these services, which return 0, 85450 and 87990.
     */
    public int numeroSequencia() {
        return 0;
    }

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        // The branch is loaded and decorated before the checks below run, and the decorator
        // supplies the derived data such as CPF/CNPJ, city and state.
        Filial filial = getFilialBO().busca(conteudo.getFiltro().getFilial());
        // The generic decora returns W, so the intermediate cast to Object lets the result be cast
        // to PessoaDecorator.
        PessoaDecorator filDec = (PessoaDecorator) (Object) decora(filial);

        // The branch and both period dates are checked in a first valida stage. The trade name is
        // checked in a second stage that runs only after the first one.
        new ValidationDSL().naoNulo("Filial", conteudo.getFiltro().getFilial())
                .naoNulo("Data inicial", conteudo.getFiltro().getPeriodo().getDataInicio())
                .naoNulo("Data final", conteudo.getFiltro().getPeriodo().getDataFinal()).valida()
                .naoVazio("Nome fantasia da filial", filDec.getNomeFantasia()).valida();

        // This must happen before montaAberturaArquivo, which reads this configuration through
        // conteudo.contexto. Without the put, the profile lookup there would have nothing to read.
        ParametroSpedLivrosFiscais config = getSpedConfiguracaoService().carrega(filial);
        conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);

        // The order of the adds fixes the record order 0000, 0001, 0005, 0100. It also matters for
        // 0005, which reads filial.getEndereco() safely only because the 0000 checks have already
        // rejected a missing address.
        conteudo.getRegistros().add(montaAberturaArquivo(conteudo, filial, filDec));
        conteudo.getRegistros().add(montaAberturaBloco0());
        conteudo.getRegistros().add(montaDadosComplementares(filial, filDec));
        conteudo.getRegistros().addAll(montaDadosContabilista(conteudo, filial, config));
    }

    /**
     * Returns one 0100 record, or an empty list when the accountant data fails validation. In that
     * case the messages are copied into the content and the file is still generated without 0100.
     */
    private List<Registro0100RegistroEFD> montaDadosContabilista(ConteudoArquivoEFD conteudo, Filial filial, ParametroSpedLivrosFiscais config) {
        try {
            validaContabilista(config);

            ParametroContadorSped contador = config.getContador();

            Registro0100RegistroEFD reg = new Registro0100RegistroEFD();
            reg.setNomeContabilista(contador.getNome());
            // The CPF, CNPJ, CEP, phone and fax are stored without formatting, as digits only.
            reg.setCpf(CNPJCPFUtil.removeFormatacao(contador.getCpf()));
            reg.setInscricaoCRC(contador.getCrc());
            reg.setCnpj(CNPJCPFUtil.removeFormatacao(contador.getCnpj()));
            reg.setCep(StringUtil.somenteDigitos(contador.getCep()));
            reg.setEndereco(contador.getEndereco());
            reg.setNumeroImovel(contador.getNumero());
            reg.setComplemento(contador.getComplemento());
            reg.setBairro(contador.getBairro());
            reg.setFone(StringUtil.somenteDigitos(contador.getTelefone()));
            reg.setFax(StringUtil.somenteDigitos(contador.getFax()));
            reg.setEmail(contador.getEmail());
            // When no city is configured the code stays null; otherwise the IBGE code is written
            // as a string.
            reg.setCodigoMunicipio(contador.getCidade() != null ? NullUtil.stringNotNull(contador.getCidade().getCodigoIBGE()).toString() : null);

            return Collections.singletonList(reg);
        } catch (ValidationException e) {
            logger.warn(e);
            conteudo.getMensagens().adicionarLista(e.getMensagens());
            return Collections.emptyList();
        }
    }

    /**
     * All four required accountant fields are checked in a single stage, so one
     * ValidationException can carry several messages. config.getContador() must not be null here.
     */
    private void validaContabilista(ParametroSpedLivrosFiscais config) {
        new ValidationDSL()
                .falso(
                        "O nome do contabilista é de preenchimento obrigatório. " + "Sugestão: Entre nas configurações do SPED e preencha o nome do contabilista.",
                        NullUtil.isEmpty(config.getContador().getNome()))
                .falso("O CPF do contabilista é de preenchimento obrigatório. " + "Sugestão: Entre nas configurações do SPED e preencha o CPF do contabilista.",
                        NullUtil.isEmpty(config.getContador().getCpf()))
                .falso("O CRC do contabilista é de preenchimento obrigatório. " + "Sugestão: Entre nas configurações do SPED e preencha o CRC do contabilista.",
                        NullUtil.isEmpty(config.getContador().getCrc()))
                .falso(
                        "O e-mail do contabilista é de preenchimento obrigatório. "
                                + "Sugestão: Entre nas configurações do SPED e preencha o e-mail do contabilista.",
                        NullUtil.isEmpty(config.getContador().getEmail()))
                .valida();
    }

    private Registro0005RegistroEFD montaDadosComplementares(Filial filial, PessoaDecorator filDec) {
        Registro0005RegistroEFD reg = new Registro0005RegistroEFD();
        reg.setNomeFantasia(filDec.getNomeFantasia());
        // The CEP is reduced to digits and parsed as an int, so "12345-678" becomes 12345678; an
        // empty CEP becomes 0.
        reg.setCep(NullUtil.isEmpty(filDec.getCEP()) ? 0 : Integer.parseInt(StringUtil.somenteDigitos(filDec.getCEP())));
        // Joins the street type and the street name with one space, so "Rua" and "das Flores" give
        // "Rua das Flores". When both are null the result is a single space.
        reg.setEndereco(NullUtil.stringNotNull(filial.getEndereco().getTipo()).trim() + " " + NullUtil.stringNotNull(filial.getEndereco().getLogradouro()).trim());
        reg.setNumeroImovel(NullUtil.stringNotNull(filial.getEndereco().getNumero()).trim());
        reg.setComplemento(NullUtil.stringNotNull(filial.getEndereco().getComplemento()).trim());
        reg.setBairro(NullUtil.stringNotNull(filial.getEndereco().getBairro()).trim());
        reg.setFone(converteTelefone(filial.getTelefone()));
        reg.setFax(converteTelefone(filial.getFax()));
        reg.setEmail(NullUtil.stringNotNull(filial.getEmail()));
        return reg;
    }

    /**
     * Returns null for an empty phone, otherwise only its digits.
     */
    protected String converteTelefone(Telefone fone) {
        return TelefoneUtil.isEmpty(fone) ? null : StringUtil.somenteDigitos(TelefoneUtil.toString(fone)).trim();
    }

    private Registro0001RegistroEFD montaAberturaBloco0() {
        Registro0001RegistroEFD reg = new Registro0001RegistroEFD();
        // The 0001 record always declares that data is informed, whatever the other blocks
        // contain.
        reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
        return reg;
    }

    /**
     * Checks run in stages: first the address, then the city, then the state together with the
     * file profile from the context. Each earlier stage guarantees its object exists before the
     * next check, and the getEstado().getUf() and getCidade().getCodigoIBGE() calls below depend
     * on all of them.
     */
    private Registro0000RegistroEFD montaAberturaArquivo(ConteudoArquivoEFD conteudo, Filial filial, PessoaDecorator filDec) {
        new ValidationDSL()
                .falso(
                        "O endereço da filial selecionada é de preenchimento obrigatório. Sugestão: Entre no cadastro da filial e preencha o endereço.",
                        filial.getEndereco() == null)
                .valida()
                .falso(
                        "A cidade da filial selecionada é de preenchimento obrigatório. Sugestão: Entre no cadastro da filial e preencha a cidade.",
                        filDec.getCidade() == null)
                .valida()
                .falso(
                        "O estado da filial selecionada é de preenchimento obrigatório. Sugestão: Entre no cadastro da filial e preencha o estado.",
                        filDec.getEstado() == null)
                .falso(
                        "O perfil de apresentação do arquivo é de preenchimento obrigatório. Sugestão: Entre nos parâmetros fiscais da filial e preencha o perfil.",
                        conteudo.<ParametroSpedLivrosFiscais> contexto(ParametroSpedLivrosFiscais.class).getGeral().getPerfilArquivo() == null).valida();

        Registro0000RegistroEFD reg = new Registro0000RegistroEFD();
        // The layout version is derived from the period end date and copied back into the filter
        // as an int, so "005" is stored as 5.
        reg.setCodigoVersaoLeiaute(retornaVersaoLeiaute(conteudo.getFiltro().getPeriodo().getDataFinal()));
        conteudo.getFiltro().setVersaoLayout(Integer.parseInt(reg.getCodigoVersaoLeiaute()));
        reg.setFinalidadeArquivo(conteudo.getFiltro().getFinalidadeArquivo());
        reg.setDataInicio(conteudo.getFiltro().getPeriodo().getDataInicio());
        reg.setDataFinal(conteudo.getFiltro().getPeriodo().getDataFinal());
        reg.setNomeEntidade(filial.getNome());
        // The CPF or CNPJ is converted to a number once. It goes to the CNPJ field for a legal
        // entity and to the CPF field for a natural person; if the decorator reports neither, both
        // stay null.
        long cpfCnpj = CNPJCPFUtil.toLong(filDec.getCpfCnpj());
        reg.setCnpj(filDec.isJuridica() ? Long.valueOf(cpfCnpj) : null);
        reg.setCpf(filDec.isFisica() ? Long.valueOf(cpfCnpj) : null);
        reg.setUf(filDec.getEstado().getUf());
        reg.setInscricaoEstadual(NullUtil.stringNotNull(filDec.getInscricaoEstadual()).trim());
        reg.setCodigoMunicipio(NullUtil.integerNotNull(filDec.getCidade().getCodigoIBGE()));
        reg.setInscricaoMunicipal(NullUtil.stringNotNull(filDec.getInscricaoMunicipal()).trim());
        reg.setSuframa("000000000");
        reg.setPerfilArquivo(conteudo.<ParametroSpedLivrosFiscais> contexto(ParametroSpedLivrosFiscais.class).getGeral().getPerfilArquivo().getValorArquivoFiscal());

        // The activity type is INDUSTRIAL only when the configuration's IPI contributor flag holds
        // true; otherwise it is OUTROS.
        if (NullUtil.booleanNotNull(conteudo.<ParametroSpedLivrosFiscais> contexto(ParametroSpedLivrosFiscais.class).getGeral().getContribuiIPI()))
            reg.setTipoAtividade(TipoAtividadeEFD.INDUSTRIAL);
        else
            reg.setTipoAtividade(TipoAtividadeEFD.OUTROS);

        return reg;
    }

    /**
     * The cutoffs are tested in ascending order and the first one the end date is strictly before
     * wins. A date equal to a cutoff therefore gets the next code, and any date on or after the
     * last cutoff gets "011". The end date must not be null, which geraConteudo checks.
     */
    private String retornaVersaoLeiaute(Date dataFimArquivo) {
        if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2009")))
            return "001";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2010")))
            return "002";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2011")))
            return "003";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2012")))
            return "004";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/07/2012")))
            return "005";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2013")))
            return "006";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2014")))
            return "007";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2015")))
            return "008";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2016")))
            return "009";
        else if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2017")))
            return "010";
        else
            return "011";
    }

    /**
     * The unchecked cast leaves the caller to choose the wrapper type it expects from the factory.
     */
    private <T, W extends Wrapper<?>> W decora(T t) {
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * Throws ConfigurationException instead of returning null, so a missing injection shows up on
     * first use.
     */
    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null)
            throw new ConfigurationException("BO de filial não configurado.");

        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null)
            throw new ConfigurationException("DecoratorFactory não informado.");

        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    /**
     * @return the spedConfiguracaoService
     */
    public SpedConfiguracaoService getSpedConfiguracaoService() {
        if (spedConfiguracaoService == null)
            throw new ConfigurationException("Serviço de configuração de SPED não informado.");

        return spedConfiguracaoService;
    }

    /**
     * @param spedConfiguracaoService
     *            the spedConfiguracaoService to set
     */
    public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
        this.spedConfiguracaoService = spedConfiguracaoService;
    }

}
