/*
 * Unit tests for ProdutoFormHelper's reference-limit trimming on a grid relationship and its
 * inactive-brand flag. setUp builds a jMock Mockery and registers a mocked FacesContext whose
 * external context hands out a mocked servlet request. Each test then drives the helper through
 * the nested ClasseTestada subclass, which exposes the protected trimming method.
 */
package com.ats.basico.view.bean.helper.test;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testa o ProdutoFormHelper.
 *
 */
public class ProdutoFormHelperTest extends TestCase
{
    private ClasseTestada classeTestada;
    private Mockery mockery;
    private FacesMockUtil.FacesContextMock facesContext;
    private FacesMockUtil.ExternalContextMock externalContext;
    private HttpServletRequest request;

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception
	{
	    super.setUp();
        classeTestada = new ClasseTestada();
        mockery = new Mockery();
        facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
        externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);
        // Uses the expectations FacesMockUtil supplies to link the two mocks. The mocks are then
        // registered as the current context so the helper code finds them.
        mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));
        FacesMockUtil.registerFacesContext(facesContext);
        request = mockery.mock(HttpServletRequest.class);
        mockery.checking(new Expectations()
        {
            {
                // The allowing clauses permit any number of calls, including none. Both lookups of
                // resetarDialogo answer null, so the request carries neither an attribute nor a
                // parameter with that name.
                allowing(externalContext).getRequest();
                will(returnValue(request));
                allowing(request).getAttribute("resetarDialogo");
                will(returnValue(null));
                allowing(request).getParameter("resetarDialogo");
                will(returnValue(null));
            }
        });
	}

	/**
	 * Testa a limitação do limite de referências da grade.
	 */
	public void testLimiteReferenciaGrade()
	{
	    Produto pojo;
	    RelacionamentoGrade grade;
	    pojo = new Produto();
	    pojo.setUsaGrade(true);
	    pojo.setGerarReferenciasGrade(true);
	    pojo.setLimitarReferenciaGrade(true);
	    pojo.setLimiteReferenciaGrade(5);
        grade = new RelacionamentoGrade();
        grade.setReferencia("000012341");
	    // With a limit of 5, the reference "000012341" ends up as "12341": the leading zeros are
	    // dropped, and the remaining five characters fit the limit.
	    classeTestada.trataLimiteReferenciaGrade(pojo, grade);
	    assertEquals("12341", grade.getReferencia());
        pojo.setLimiteReferenciaGrade(4);
        grade.setReferencia("000012341");
        try
        {
            // With a limit of 4, the same nine-character reference must be rejected. fail raises
            // an AssertionFailedError, which is an Error, so the catch of Exception below does not
            // swallow it.
            classeTestada.trataLimiteReferenciaGrade(pojo, grade);
            fail("Aceitou limitar grade indevidamente.");
        }
        catch (Exception e)
        {
            // The regex needs "limite", "referências" and "remover" to appear in that order in the
            // message.
            assertTrue("Não deu a mensagem de erro esperada. Deu: "+e.getMessage(),
                e.getMessage().matches(".*limite.*referências.*remover.*"));
        }
	}
	
	/**
	 * Cobre o getMarcaInativa.
	 */
	public void testMarcaInativa()
	{
	    GenericDialogoManutencaoBean bean;
	    Produto pojo;
	    Marca marca;
	    bean = new GenericDialogoManutencaoBean();
	    pojo = new Produto();
	    marca = new Marca();
	    marca.setAtivo(true);
	    pojo.setMarca(marca);
	    bean.setInicializado(true);
	    bean.setModo("inclusao");
	    bean.setPojo(pojo);
	    classeTestada.setBean(bean);
	    // Inclusion mode with an active brand must report the brand as not inactive.
	    assertFalse(classeTestada.getMarcaInativa());
	    // Switches to query mode and deactivates the same brand, which must now be reported as
	    // inactive.
	    bean.setModo("consulta");
	    pojo.getMarca().setAtivo(false);
        assertTrue(classeTestada.getMarcaInativa());
	}
	
	/**
	 * Rouba o protected do trataLimiteReferenciaGrade para poder ser testado.
	 */
    private static class ClasseTestada extends ProdutoFormHelper
    {
        /**
         * The override only delegates to super. Because the nested class's members are reachable
         * from the enclosing test class, this lets the tests call a protected method from another
         * package.
         */
        @Override
        protected void trataLimiteReferenciaGrade(Produto pojo, RelacionamentoGrade grade)
        {
            super.trataLimiteReferenciaGrade(pojo, grade);
        }
    }
}
