package com.ats.caixa.model.bo.movimento.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SubCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.test.BaseTestCase;

import java.util.Collection;

/**
 * Teste de integração para o dao de sub-caixas.
 * 
 * @param <Pojo> Pojo de sub-caixa.
 */
public class SubCaixaDAOIntegrationTest<Pojo extends SubCaixa> extends BaseTestCase {
	
	/**
	 * @return O SubCaixaDAO.
	 */
	@SuppressWarnings("unchecked")
	private SubCaixaDAO<Pojo> getSubCaixaDAO() {
	
		return (SubCaixaDAO<Pojo>) this.applicationContext.getBean("subCaixaDAO");
	}
	
	/**
	 * @return O FilialBO.
	 */
	@SuppressWarnings("unchecked")
	protected FilialBO<Filial> getFilialBO() {
	
		return (FilialBO<Filial>) this.applicationContext.getBean("filialBO");
	}
	
	/**
	 * @return Retorna a primeira filial encontrada no banco de dados.
	 */
	protected Filial getFilial() {
	
		final FilialBO<Filial> filialBO = this.getFilialBO();
		return filialBO.buscaTodos().iterator().next();
	}
	
	/**
	 * @return O UsuarioBO.
	 */
	@SuppressWarnings("unchecked")
	protected UsuarioBO<Usuario> getUsuarioBO() {
	
		return (UsuarioBO<Usuario>) this.applicationContext.getBean("usuarioBO");
	}
	
	/**
	 * @return Retorna o usuário com o nome informado.
	 */
	protected Usuario getUsuario(String nome) {
	
		final UsuarioBO<Usuario> usuarioBO = this.getUsuarioBO();
		return usuarioBO.buscaPeloNome(nome);
	}
	
	public void testBuscaPorFilial() {
		
		final SubCaixaDAO<Pojo> subCaixaDAO = this.getSubCaixaDAO();
		
		// Needs a user named ADMIN in the database. The result is only printed, so the test passes
		// whenever the query runs without an exception.
		final Collection<Pojo> resultado = subCaixaDAO.buscaPorUsuarioFilial(this.getUsuario("ADMIN"), this.getFilial());

		for(Pojo pojo : resultado){
			System.out.println(pojo.getDescricao());
		}
		
	}
}
