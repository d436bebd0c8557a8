package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.NumberUtil;

import java.text.MessageFormat;

public class PessoaBuilder<T extends Pessoa, B extends PessoaBuilder<T, B>> extends PersistentBuilder<T, B> {

	/**
	 * One counter is shared by every Pessoa subclass and is never reset here, so codes keep
	 * growing across builds. It is not synchronized.
	 */
	public static int proximoCodigo = 1;

	protected PessoaBuilder(Class<T> classe) {
		super(classe);
	}

	/**
	 * Cria um novo builder de Pessoa.
	 */
	public static <T extends Pessoa, B extends PessoaBuilder<T, B>> B novaPessoa(Class<T> classe) {
		return (B) new PessoaBuilder<T, B>(classe);
	}

	/**
	 * Cria uma novo Pessoa e o preenche.
	 */
	public static <T extends Pessoa, B extends PessoaBuilder<T, B>> B pessoaPreenchida(Class<T> classe) {
		return PessoaBuilder.<T, B>novaPessoa(classe).preenchido();
	}

	public B comCodigo() {
		// The code comes from the counter padded to 8 digits, e.g. counter 7 gives "00000007", and
		// the counter then advances.
		getPojo().setCodigo(NumberUtil.strZero(proximoCodigo++, 8));
		return getThis();
	}

	public B comNome(String nome) {
		getPojo().setNome(nome);
		return getThis();
	}

	public B comNome() {
		// The id and code are read at call time, so this must follow comCodigo. A null id prints
		// as "null", e.g. "Cliente id null código 00000001".
		return comNome(MessageFormat.format("{0} id {1} código {2}", getPojo().getClass().getSimpleName(),
				getPojo().getId(), getPojo().getCodigo()));
	}

	public B ativo() {
		getPojo().setAtivo(true);
		return getThis();
	}

	public B inativo() {
		getPojo().setAtivo(false);
		return getThis();
	}

	/**
	 * Preenche valores padrões.
	 * 
	 * <p>
	 * <ul>
	 * <li>código: sequencial, com 8 dígitos
	 * <li>nome: classe + id + código
	 * <li>ativo: sim
	 * <li>e-mail: classe + id + @example.com
	 * </ul>
	 */
	@Override
	public B preenchido() {
		// The order matters because comNome and numEmailQualquer read the code and the id set
		// before them.
		return super.preenchido().comCodigo().comNome().ativo()
				.numEmailQualquer();
	}

	public B noEndereco(Endereco endereco) {
		getPojo().setEndereco(endereco);
		return getThis();
	}

	public B noEnderecoPadrao() {
		// A new Endereco is built on each call, but its city is the shared CidadeBuilder.DEFAULT.
		return noEndereco(EnderecoBuilder.enderecoPreenchido().constroi());
	}

	/**
	 * Define {@link Pessoa#getTipoPessoa()} como pessoa física se o tipo atual não for de pessoa física.
	 */
	public B pessoaFisica() {
		// An existing Fisica is kept along with its CPF. A Juridica is replaced, which discards
		// its CNPJ and state registration.
		if (getPojo().getTipoPessoa() == null || !(getPojo().getTipoPessoa() instanceof Fisica)) {
			getPojo().setTipoPessoa(new Fisica());
		}
		return getThis();
	}

	/**
	 * Define {@link Pessoa#getTipoPessoa()} como pessoa jurídica se o tipo atual não for de pessoa jurídica.
	 */
	public B pessoaJuridica() {
		if (getPojo().getTipoPessoa() == null || !(getPojo().getTipoPessoa() instanceof Juridica)) {
			getPojo().setTipoPessoa(new Juridica());
		}
		return getThis();
	}

	/**
	 * Define o tipo como pessoa física e também altera seu CPF.
	 */
	public B comCpf(String cpf) {
		((Fisica) pessoaFisica().getPojo().getTipoPessoa()).setCpf(cpf);
		return getThis();
	}

	/**
	 * Como em {@link #comCpf(String)}, define o tipo como pessoa jurídica e também altera seu CNPJ.
	 */
	public B comCnpj(String cnpj) {
		((Juridica) pessoaJuridica().getPojo().getTipoPessoa()).setCnpj(cnpj);
		return getThis();
	}

	public B retemIss() {
		getPojo().setRetemISS(true);
		return getThis();
	}

	public B retemPisCofinsCsll() {
		getPojo().setRetemPisCofinsCsll(true);
		return getThis();
	}

	public B sempreReterIRRF() {
		getPojo().setSempreReterIR(true);
		return getThis();
	}

	public B comCnpj() {
		// This fixed CNPJ gives every person the same value.
		return comCnpj("69251678000143");
	}

	public B comInscricaoEstadual(String ie) {
		((Juridica) pessoaJuridica().getPojo().getTipoPessoa()).setInscricaoEstadual(ie);
		return getThis();
	}

	public B noTelefone(String numero) {
		getPojo().setTelefone(TelefoneUtil.fromString(numero));
		return getThis();
	}

	public B noEmail(String email) {
		getPojo().setEmail(email);
		return getThis();
	}

	public B numEmailQualquer() {
		return noEmail(MessageFormat.format("{0}{1}@example.com", getPojo().getClass().getSimpleName().toLowerCase(),
				getPojo().getId()));
	}

}
