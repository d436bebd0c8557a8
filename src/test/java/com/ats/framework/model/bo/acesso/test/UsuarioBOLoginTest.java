/*
 * Tests UsuarioBOImpl login and save against a jMock UsuarioDAO whose listaPorExemplo matches one
 * stored user, JOAO, on exact login and password equality. Because the mock compares what the BO
 * puts into the example, the login tests show that the BO uppercases the login and hashes the
 * password before it queries. The save tests add expectations for senhaAtual, senhaOperadorAtual,
 * valida and isUsuarioRepetido, and check that only a changed password is encrypted.
 */
package com.ats.framework.model.bo.acesso.test;

import com.ats.framework.model.bo.acesso.impl.UsuarioBOImpl;
import com.ats.framework.model.dao.acesso.UsuarioDAO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Login (UsuarioBOImpl.checaLogIn): o usuário é buscado pelo exemplo com o login em maiúsculas e o
 * hash da senha, como a senha fica gravada.
 */
public class UsuarioBOLoginTest {

	private final Mockery		mockery	= new Mockery();

	private UsuarioBOImpl<Usuario>	bo;

	/**
	 * The stored user. setUp gives it the hashed password, as the database would hold it, and the
	 * mock returns this same instance on a match.
	 */
	private Usuario				gravado;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() {
		gravado = new Usuario();
		gravado.setLogin("JOAO");
		gravado.setSenha(EncryptionUtil.encriptaSenha("segredo1"));

		// Only listaPorExemplo is allowed here; each test that calls more of the DAO adds its own
		// expectations to the same mockery.
		final UsuarioDAO<Usuario> dao = mockery.mock(UsuarioDAO.class);
		mockery.checking(new Expectations() {
			{
				allowing(dao).listaPorExemplo(with(any(Usuario.class)));
				will(new CustomAction("busca por login e senha") {
					@Override
					public Object invoke(Invocation invocation) {
						Usuario exemplo = (Usuario) invocation.getParameter(0);
						// Exact equality on both fields: "joao" matches only if the BO turned it
						// into "JOAO", and "segredo1" matches only if it was hashed the same way
						// as in setUp.
						List<Usuario> achados = gravado.getLogin().equals(exemplo.getLogin())
								&& gravado.getSenha().equals(exemplo.getSenha()) ? Collections.singletonList(gravado)
								: Collections.<Usuario> emptyList();
						return achados;
					}
				});
			}
		});
		bo = new UsuarioBOImpl<Usuario>();
		bo.setDao(dao);
	}

	@Test
	public void loginComSenhaCertaEmMinusculas() {
		Assert.assertSame(gravado, bo.checaLogIn("joao", "segredo1"));
	}

	@Test
	public void loginComSenhaErradaOuVaziaNaoEntra() {
		Assert.assertNull(bo.checaLogIn("joao", "segredo2"));
		// The password is case sensitive: "SEGREDO1" hashes differently from "segredo1", so no
		// user is found.
		Assert.assertNull(bo.checaLogIn("joao", "SEGREDO1"));
		// A null password or a null login gives null rather than an exception.
		Assert.assertNull(bo.checaLogIn("joao", null));
		Assert.assertNull(bo.checaLogIn(null, "segredo1"));
	}

	/**
	 * A senha gravada é o hash, que cabe na coluna (40).
	 */
	@Test
	public void hashDaSenhaCabeNaColunaENaoEhReencriptado() {
		Assert.assertEquals(40, gravado.getSenha().length());
		Assert.assertFalse("segredo1".equals(gravado.getSenha()));
		Assert.assertEquals(gravado.getSenha(), EncryptionUtil.encriptaSenha("segredo1"));
	}

	/**
	 * Ao gravar o usuário, uma senha nova é gravada como hash, qualquer que seja o tamanho; a
	 * senha que já está gravada (o hash) fica como está.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void gravacaoEncriptaSenhaNovaEMantemAGravada() {
		final UsuarioDAO<Usuario> dao = (UsuarioDAO<Usuario>) bo.getDao();
		gravado.setId(1L);
		mockery.checking(new Expectations() {
			{
				// senhaAtual returns the stored hash, so the first valida sees an unchanged
				// password and the second sees a new one.
				allowing(dao).senhaAtual(with(any(Usuario.class)));
				will(returnValue(gravado.getSenha()));
				allowing(dao).valida(with(any(Usuario.class)));
				will(returnValue(new ListaMensagens()));
				allowing(dao).isUsuarioRepetido(with(any(Usuario.class)));
				will(returnValue(false));
			}
		});
		gravado.setNome("João");
		gravado.setDiasAcesso(new HashSet<DiaAcesso>());
		String hash = gravado.getSenha();
		bo.valida(gravado);
		// First pass: the password still equals the stored hash, so it is kept as it is.
		Assert.assertEquals(hash, gravado.getSenha());
		gravado.setSenha("uma senha bem mais comprida");
		bo.valida(gravado);
		// The new password is longer than the 40-character hash, and it is still replaced by its
		// hash.
		Assert.assertEquals(EncryptionUtil.encriptaSenha("uma senha bem mais comprida"), gravado.getSenha());
	}

	/**
	 * Ao alterar um operador, uma senha de operador nova é encriptada, qualquer que seja o tamanho;
	 * a que já está gravada (encriptada) fica como está.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void alteracaoEncriptaSenhaOperadorNovaEMantemAGravada() {
		final UsuarioDAO<Usuario> dao = (UsuarioDAO<Usuario>) bo.getDao();
		// The operator password is encrypted reversibly, unlike the login password, so the last
		// assertion can decrypt it back.
		final String senhaOperador = EncryptionUtil.encriptaReversivel("12345");
		mockery.checking(new Expectations() {
			{
				allowing(dao).senhaAtual(with(any(Usuario.class)));
				will(returnValue(gravado.getSenha()));
				allowing(dao).senhaOperadorAtual(with(any(Usuario.class)));
				will(returnValue(senhaOperador));
				allowing(dao).valida(with(any(Usuario.class)));
				will(returnValue(new ListaMensagens()));
				allowing(dao).isUsuarioRepetido(with(any(Usuario.class)));
				will(returnValue(false));
			}
		});
		gravado.setId(1L);
		gravado.setNome("João");
		gravado.setDiasAcesso(new HashSet<DiaAcesso>());
		gravado.setOperadorCaixa(true);
		gravado.setSenhaOperador(senhaOperador);
		bo.valida(gravado);
		Assert.assertEquals(senhaOperador, gravado.getSenhaOperador());
		gravado.setSenhaOperador("123456789");
		bo.valida(gravado);
		// Second pass: "123456789" differs from the stored value, so valida encrypts it, and
		// decrypting it gives back the typed text.
		Assert.assertEquals("123456789", EncryptionUtil.decriptaReversivel(gravado.getSenhaOperador()));
	}
}
