/*
 * Builds a JSONConverterServiceImpl whose XStream permits CoordenadaCampoPagina and maps the alias
 * "coordenada" to it, hands it to LayoutAbsolutoConverterServiceImpl, and converts a JSON array of
 * three fields. The campo helper gives every field the same font family and size, so only
 * position, weight, style, alignment and text differ between them. The assertions check the row
 * grouping, the row bounds and the font and alignment values the converter derives from the
 * CSS-like strings.
 */
package com.ats.relatorio.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.service.util.impl.JSONConverterServiceImpl;
import com.ats.relatorio.model.pojo.CoordenadaCampoLayout;
import com.ats.relatorio.model.pojo.CoordenadaCampoPagina;
import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;
import com.ats.relatorio.model.pojo.LinhaLayoutAbsoluto;
import com.ats.relatorio.service.impl.LayoutAbsolutoConverterServiceImpl;

import com.thoughtworks.xstream.XStream;

import java.util.Collections;

import org.junit.Test;

/**
 * The absolute layout editor sends its fields as JSON; the report gets them shifted to
 * non-negative coordinates and grouped in rows of vertically overlapping fields.
 */
public class LayoutAbsolutoConverterServiceTest {

	@Test
	public void agrupaCamposEmLinhas() {
		// XStream 1.4.18 and later refuse every class not allowed; the converter allows none itself.
		JSONConverterServiceImpl<Object> json = new JSONConverterServiceImpl<Object>() {
			@Override
			protected XStream criaXStream() {
				XStream stream = super.criaXStream();
				stream.allowTypes(new Class[] { CoordenadaCampoPagina.class });
				return stream;
			}
		};
		// The alias ties the name "coordenada" to the same class that the XStream override
		// permits.
		json.setAliases(Collections.<String, Class<?>>singletonMap("coordenada", CoordenadaCampoPagina.class));
		LayoutAbsolutoConverterServiceImpl servico = new LayoutAbsolutoConverterServiceImpl();
		servico.setJsonConverterService(json);

		// Tops -4, 2 and 30 with heights 10, 12 and 10 shift by 4 to spans 0–10, 6–18 and 34–44;
		// the first two overlap and share a row, while the third stands alone.
		FiltroLayoutAbsoluto filtro = servico.converte("["
				+ campo(-4, 200, 10, 50, "Nome", "bold", "normal", "-moz-center") + ","
				+ campo(2, 10, 12, 80, "Código", "400", "italic", "start") + ","
				+ campo(30, 10, 10, 60, "Total", "normal", "normal", "end") + "]");

		assertEquals(2, filtro.getLinhas().size());
		LinhaLayoutAbsoluto primeira = filtro.getLinhas().get(0);
		assertEquals(2, primeira.getCampos().size());
		assertEquals(0, primeira.getTop());
		// Top 0 and bottom 18 are the union of the shifted spans 0–10 and 6–18.
		assertEquals(18, primeira.getBottom());
		CoordenadaCampoLayout nome = primeira.getCampos().get(0);
		assertEquals("Nome", nome.getText());
		// The family "Verdana,Arial,sans-serif" yields its first name, and "10.6667px" yields size
		// 10.
		assertEquals("Verdana", nome.getNomeFonte());
		assertEquals(10, nome.getTamanhoFonte());
		assertTrue(nome.isNegrito());
		assertFalse(nome.isItalico());
		// "-moz-center" maps to center, "start" to left and "end" to right; weight "400" gives no
		// bold, while "bold" does.
		assertEquals("center", nome.getAlinhamento());
		CoordenadaCampoLayout codigo = primeira.getCampos().get(1);
		assertFalse(codigo.isNegrito());
		assertTrue(codigo.isItalico());
		assertEquals("left", codigo.getAlinhamento());
		assertEquals("right", filtro.getLinhas().get(1).getCampos().get(0).getAlinhamento());
	}

	private static String campo(int top, int left, int height, int width, String texto, String peso, String estilo, String alinhamento) {
		return "{\"top\":" + top + ",\"left\":" + left + ",\"height\":" + height + ",\"width\":" + width
				+ ",\"fontFamily\":\"Verdana,Arial,sans-serif\",\"fontSize\":\"10.6667px\",\"fontWeight\":\"" + peso
				+ "\",\"fontStyle\":\"" + estilo + "\",\"textAlign\":\"" + alinhamento + "\",\"text\":\"" + texto + "\"}";
	}
}
