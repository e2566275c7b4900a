package br.com.syvania.certidaonascimento.test;

import br.com.syvania.certidaonascimento.certidaoNascimento;

import junit.framework.TestCase;

/*
 * São verificados e obtidos os seguintes parâmetros da Palavra:
 * CAIDVerification
 * InstalationDate
 * InstalationHour
 * Flag_regiao(Primeira região, Segunda região, Terceira região)
 * Status_final (0/1)
 * STBType
 * ID_QS
 * NV_QS
 * 
 */

public class CertidaoNascimentoTest extends TestCase {
	
	StringBuffer beanLib = null;
	StringBuffer beanMock = null;
	certidaoNascimento certidaoNascimento;
	
	
	/**
	 * The expected string is built by hand, using the same field names and order as
	 * consultarDadosCertidaoNascimento.
	 */
	public void testValidarCertidaoNascimentoSTBTypeSD() {
		// consultarDadosCertidaoNascimento is static; this instance is used only to reach it.
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("0");
		beanMock.append("ID_QS:");
		beanMock.append("1");
		beanMock.append("NV_QS:");
		beanMock.append("2");
			
		this.certidaoNascimento.consultarDadosCertidaoNascimento("5961778394021", "178780937483");
		assertEquals(beanLib, beanMock.toString());
	}
	
	public void testValidarCertidaoNascimentoSTBTypeHD() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("0");
		beanMock.append("ID_QS:");
		beanMock.append("1");
		beanMock.append("NV_QS:");
		beanMock.append("2");
			
		// The local String beanLib hides the StringBuffer field, so the assertion compares the
		// returned String.
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("5761678394021", "178595159207");
		assertEquals(beanLib, beanMock.toString());
	}
	
	public void testValidarCertidaoNascimentoSTBTypeHD_ISDB() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("0");
		beanMock.append("ID_QS:");
		beanMock.append("1");
		beanMock.append("NV_QS:");
		beanMock.append("2");
			
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("4516962652772", "1751134448");
		assertEquals(beanLib, beanMock.toString());
	}
	
	/**
	 * Uses the same ticket and CA_ID as the ISDB test but expects Status_final 0. All other
	 * expected fields are the same.
	 */
	public void testValidarCertidaoNascimentoComFalha() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("0");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("0");
		beanMock.append("ID_QS:");
		beanMock.append("1");
		beanMock.append("NV_QS:");
		beanMock.append("2");
			
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("4516962652772", "1751134448");
		assertEquals(beanLib, beanMock.toString());
	}
	
	
}
