/*
 * JUnit 3 tests for the certidaoNascimento helpers and Reuso. The four query tests rebuild the
 * expected key:value string in the exact order consultarDadosCertidaoNascimento emits it and
 * compare whole strings, so any change to keys, order, separators or defaults fails them. The days
 * of year in the three passing query tickets are 45, 31 and 58, all below 60, so their expected
 * dates hold in leap and non-leap years alike.
 */
package br.com.syvania.certidaonascimento.test;

import br.com.syvania.certidaonascimento.certidaoNascimento;
import via.embratel.br.Reuso;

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
	/**
	 * Holds the expected string. Each test compares it with a local String that reuses the name
	 * beanLib.
	 */
	StringBuffer beanMock = null;
	certidaoNascimento certidaoNascimento;
	
	
	public void testValidarCertidaoNascimentoSTBTypeSD() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("14/02");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("16:10");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("3");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("5");
		beanMock.append(",");
		beanMock.append("ID_QS:");
		beanMock.append("3");
		beanMock.append(",");
		beanMock.append("NV_QS:");
		beanMock.append("78");
			
		// Both first digits are odd, so the ticket reorders to 5978391100456. Check digit 6 is
		// half of 52 mod 10, fator 59 minus 5 equals the ca_id sum 54, day 045 is 14/02, and hour
		// field 91 gives region 3 at 16:10.
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("5941678395001", "178780937483");
		assertEquals(beanLib, beanMock.toString());
	}
	
	public void testValidarCertidaoNascimentoSTBTypeHD() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("31/01");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("08:30");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("7");
		beanMock.append(",");
		beanMock.append("ID_QS:");
		beanMock.append("2");
		beanMock.append(",");
		beanMock.append("NV_QS:");
		beanMock.append("20");
			
		// 5 and 9 are both odd again, so the ticket reorders to 5920233300315. The sum 31 gives
		// check digit 5, 59 - 7 = 52 matches the ca_id sum, day 031 is 31/01, and hour field 33
		// gives region 1 at 08:30.
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("5933520231003", "178595159207");
		assertEquals(beanLib, beanMock.toString());
	}
	
	public void testValidarCertidaoNascimentoSTBTypeHD_ISDB() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("InstalationDate:");
		beanMock.append("27/02");
		beanMock.append(",");
		beanMock.append("InstalationHour:");
		beanMock.append("16:26");
		beanMock.append(",");
		beanMock.append("Flag_regiao:");
		beanMock.append("2");
		beanMock.append(",");
		beanMock.append("Status_final:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("STBType:");
		beanMock.append("9");
		beanMock.append(",");
		beanMock.append("ID_QS:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("NV_QS:");
		beanMock.append("72");
			
		// 4 is even and 7 is odd, which selects the second ordering and gives 4772166260587. The
		// sum 54 gives check digit 7, the ten-digit ca_id sums to 38 = 47 - 9, day 058 is 27/02,
		// and hour field 66 gives region 2 at 16:26.
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("4716860652772", "1751134448");
		assertEquals(beanLib, beanMock.toString());
	}
	
	/**
	 * The ISDB ticket with its check digit changed: Status_final is 0, so the CA_ID, date, hour
	 * and region are never decoded. ID_QS and NV_QS are read before the check digit.
	 */
	public void testValidarCertidaoNascimentoComFalha() {
		this.certidaoNascimento = new certidaoNascimento();
		beanLib = new StringBuffer();
		beanMock = new StringBuffer();
		beanMock.append("CAIDVerification:");
		beanMock.append("100");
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
		beanMock.append("100");
		beanMock.append(",");
		beanMock.append("ID_QS:");
		beanMock.append("1");
		beanMock.append(",");
		beanMock.append("NV_QS:");
		beanMock.append("72");
			
		// Ticket position 10 becomes the check digit in this ordering, so the supplied 8 differs
		// from the computed 7. The null CAID status and STB type then show as 100, and the unset
		// date, hour and region show as 0.
		String beanLib = this.certidaoNascimento.consultarDadosCertidaoNascimento("4716860652872", "1751134448");
		assertEquals(beanLib, beanMock.toString());
	}
	
	/**
	 * The SD ticket is valid; wrong lengths, one repeated digit (whose check digit would match)
	 * and the ComFalha ticket are not.
	 */
	public void testValidarCertidaoNascimento() {
		// Here certidaoNascimento resolves to the field, which this method leaves null. The
		// methods are static, so calling them through it needs no instance.
		assertEquals(Boolean.TRUE, certidaoNascimento.validarCertidaoNascimento("5941678395001", "178780937483"));
		// Lengths 12 and 14 are rejected before any digit is parsed.
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimento("594167839500", "178780937483"));
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimento("59416783950011", "178780937483"));
		// Stopped by the repeated-digit guard, since its check digit alone would pass.
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimento("2222222222222", "178780937483"));
		// The ca_id plays no part in this result; only the ticket check digit fails.
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimento("4716860652872", "1751134448"));
	}
	
	/**
	 * "54" is the digit sum of the caID, decoded digits 9-10 "52" that of the scID, and the
	 * checksum "93". Each FALSE case breaks one of the three.
	 */
	public void testValidarCertidaoNascimentoReuso() {
		assertEquals(Boolean.TRUE, certidaoNascimento.validarCertidaoNascimentoReuso("5409451354352", "178780937483", "178595159207"));
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimentoReuso("5409451354352", "178595159207", "178595159207"));
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimentoReuso("5409451354352", "178780937483", "178780937483"));
		assertEquals(Boolean.FALSE, certidaoNascimento.validarCertidaoNascimentoReuso("5409451454352", "178780937483", "178595159207"));
	}
	
	public void testReusoDataInstalacao() {
		Reuso reuso = new Reuso();
		// Calls setData rather than the decodeCertidãoReuso call the helper makes. With the inputs
		// that validate as TRUE above, the expected results are status 1, date 14/02 and hour
		// 13:45.
		reuso.setData("5409451354352", "178780937483", "178595159207");
		assertEquals(1, reuso.getStatus());
		assertEquals("14/02", reuso.getInstalationDate());
		assertEquals("13:45", reuso.getInstalationHour());
	}
	
	
}
