/*
 * Tests the deposit screens against ApiServer: the fixed top-up and FAQ texts, KonfirmasiDeposit's
 * checks and server effect, and TransferDeposit's checks and balance moves. konfirmasi and
 * transfer fill a screen, press send and return the toast, which is how every outcome is read. For
 * the bank test, recordForms puts a local HttpServer between the app and ApiServer to capture each
 * form body, and stopRecorder closes it after the test.
 */
package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Deposit top-up instructions, confirmation, transfer between members and the deposit FAQ. */
public class DepositTest extends AppTestBase {
	private static final String OTHER_PHONE = "081298765432";

	/**
	 * Copy-on-write because the recorder's handler thread adds bodies while the test thread reads
	 * them.
	 */
	private final List<String> sentForms = new CopyOnWriteArrayList<>();
	private HttpServer recorder;

	@After
	public void stopRecorder() {
		if (recorder != null) {
			recorder.stop(0);
		}
	}

	@Test
	public void isiDepositShowsHowToTopUp() {
		IsiDeposit screen = start(IsiDeposit.class);
		String text = ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
		assertTrue(text, text.contains("Transfer") && text.contains("DEPxxxxxx") && text.contains("Konfirmasi Deposit"));
	}

	@Test
	public void aConfirmationReachesTheServerAndOpensNotifikasi() {
		loginDemo();
		KonfirmasiDeposit screen = start(KonfirmasiDeposit.class);
		assertEquals("Konfirmasi Deposit Berhasil, Pembayaran Deposit anda akan segera kami cek dan proses",
				konfirmasi(screen, "100000", "DEPA1B2C3", "Budi", ApiServer.DEMO_PIN));
		assertEquals(Notifikasi.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());

		String notification = server.notifications(ApiServer.DEMO_PHONE).get(0);
		assertTrue(notification, notification.contains("Konfirmasi deposit 100000 via CIMB a/n Budi kode DEPA1B2C3"));
		// A confirmation only adds a notification; the balance stays DEMO_BALANCE.
		assertEquals(ApiServer.DEMO_BALANCE, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void theChosenBankIsSentInLowerCase() throws IOException {
		loginDemo();
		recordForms();
		// Spinner row i must show methods[i] in upper case and the form must carry it in lower
		// case. The i-th recorded body is taken as the i-th confirmation, so each confirmation
		// must send exactly one request.
		String[] methods = {"cimb", "mbb", "hlb"};
		for (int i = 0; i < methods.length; i++) {
			KonfirmasiDeposit screen = start(KonfirmasiDeposit.class);
			Spinner banks = (Spinner) screen.findViewById(R.id.spinner1);
			assertEquals(methods[i].toUpperCase(), banks.getAdapter().getItem(i));
			banks.setSelection(i);
			assertTrue(konfirmasi(screen, "50000", "DEPXYZ789", "Sari", ApiServer.DEMO_PIN).contains("Berhasil"));
			// Splitting on '&' checks method=… as a whole field rather than as text inside another
			// value.
			assertTrue(sentForms.toString(), Arrays.asList(sentForms.get(i).split("&")).contains("method=" + methods[i]));
			assertTrue(server.notifications(ApiServer.DEMO_PHONE).get(0).contains(" via " + methods[i].toUpperCase()));
		}
	}

	@Test
	public void aConfirmationIsCheckedBeforeItIsSent() {
		loginDemo();
		KonfirmasiDeposit screen = start(KonfirmasiDeposit.class);
		// The code field starts filled in with DEP.
		assertEquals("DEP", text(screen, R.id.input_kode));

		// Each call breaks one field. A non-numeric amount clears the amount field and a short PIN
		// clears the PIN field.
		assertEquals("Jumlah Harus Angka", konfirmasi(screen, "sejuta", "DEPA1B2C3", "Budi", ApiServer.DEMO_PIN));
		assertEquals("", text(screen, R.id.input_jumlah));
		assertEquals("Kode Deposit Harus diisi", konfirmasi(screen, "100000", "", "Budi", ApiServer.DEMO_PIN));
		assertEquals("Nama Pemilik Rekening Harus diisi", konfirmasi(screen, "100000", "DEPA1B2C3", "", ApiServer.DEMO_PIN));
		assertEquals("PIN Minimal 6 karakter", konfirmasi(screen, "100000", "DEPA1B2C3", "Budi", "12345"));
		assertEquals("", text(screen, R.id.input_pin));

		assertFalse(screen.isFinishing());
		assertTrue(server.notifications(ApiServer.DEMO_PHONE).isEmpty());
	}

	@Test
	public void aWrongCodeOrPinIsRefusedAndKeepsTheScreen() {
		loginDemo();
		KonfirmasiDeposit screen = start(KonfirmasiDeposit.class);
		assertEquals("Kode Deposit Salah", konfirmasi(screen, "100000", "DEP12", "Budi", ApiServer.DEMO_PIN));
		assertEquals("PIN yang anda masukan salah.", konfirmasi(screen, "100000", "DEPA1B2C3", "Budi", "654321"));
		// Both refusals leave the screen open and add no notification.
		assertFalse(screen.isFinishing());
		assertTrue(server.notifications(ApiServer.DEMO_PHONE).isEmpty());
	}

	@Test
	public void aTransferMovesTheDepositAndOpensNotifikasi() {
		loginDemo();
		server.addMember(OTHER_PHONE, "Rina", "654321", 10000);
		TransferDeposit screen = start(TransferDeposit.class);
		assertEquals("Transfer Deposit Berhasil, cek notifikasi",
				transfer(screen, "150000", OTHER_PHONE, ApiServer.DEMO_PIN));
		assertEquals(Notifikasi.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());

		assertEquals(ApiServer.DEMO_BALANCE - 150000, server.balance(ApiServer.DEMO_PHONE));
		assertEquals(160000, server.balance(OTHER_PHONE));
	}

	@Test
	public void aTransferIsCheckedBeforeItIsSent() {
		loginDemo();
		server.addMember(OTHER_PHONE, "Rina", "654321", 10000);
		TransferDeposit screen = start(TransferDeposit.class);

		assertEquals("Jumlah Deposit Harus Angka", transfer(screen, "sejuta", OTHER_PHONE, ApiServer.DEMO_PIN));
		assertEquals("", text(screen, R.id.input_deposit1));
		// A dash in the destination fails the numeric check and clears that field.
		assertEquals("Nomor HP Harus Angka", transfer(screen, "150000", "0812-9876", ApiServer.DEMO_PIN));
		assertEquals("", text(screen, R.id.hp));
		assertEquals("PIN Minimal 6 karakter", transfer(screen, "150000", OTHER_PHONE, "12345"));
		assertEquals("", text(screen, R.id.input_pin));

		assertFalse(screen.isFinishing());
		assertEquals(ApiServer.DEMO_BALANCE, server.balance(ApiServer.DEMO_PHONE));
		assertEquals(10000, server.balance(OTHER_PHONE));
	}

	@Test
	public void aTransferTheServerRefusesMovesNothing() {
		loginDemo();
		server.addMember(OTHER_PHONE, "Rina", "654321", 10000);
		TransferDeposit screen = start(TransferDeposit.class);

		assertEquals("No. HP tujuan belum menjadi member", transfer(screen, "150000", "089912345678", ApiServer.DEMO_PIN));
		// 500001 is one more than the 500000 demo balance. The last case uses 654321, which is the
		// other member's PIN, not the sender's.
		assertEquals("Deposit tidak cukup", transfer(screen, "500001", OTHER_PHONE, ApiServer.DEMO_PIN));
		assertEquals("PIN yang anda masukan salah.", transfer(screen, "150000", OTHER_PHONE, "654321"));

		assertFalse(screen.isFinishing());
		assertEquals(ApiServer.DEMO_BALANCE, server.balance(ApiServer.DEMO_PHONE));
		assertEquals(10000, server.balance(OTHER_PHONE));
	}

	@Test
	public void aConfirmationWhoseRequestFailsSaysSo() {
		loginDemo();
		KonfirmasiDeposit konfirmasi = start(KonfirmasiDeposit.class);
		String failed = serverDown();
		assertEquals(failed, konfirmasi(konfirmasi, "100000", "DEPA1B2C3", "Budi", ApiServer.DEMO_PIN));
		assertFalse(konfirmasi.isFinishing());
	}

	@Test
	public void depositFaqShowsItsText() {
		DepositFAQ screen = start(DepositFAQ.class);
		String text = ((TextView) screen.findViewById(R.id.TextView1)).getText().toString();
		assertTrue(text, text.startsWith("1. Tanya: Kenapa saya perlu melakukan deposit")
				&& text.contains("kode deposit DEPxxxxxx") && text.contains("hingga jam 21.30 malam"));
		// The text must hold no '<', so no raw markup tags reach the view.
		assertFalse(text, text.contains("<"));
	}

	private static String konfirmasi(KonfirmasiDeposit screen, String amount, String kode, String name, String pin) {
		// Resetting first keeps an earlier toast from being read as this submit's answer.
		ShadowToast.reset();
		type(screen, R.id.input_jumlah, amount);
		type(screen, R.id.input_kode, kode);
		type(screen, R.id.input_name, name);
		type(screen, R.id.input_pin, pin);
		screen.findViewById(R.id.button_kirim).performClick();
		return awaitToast();
	}

	private static String transfer(TransferDeposit screen, String amount, String destination, String pin) {
		ShadowToast.reset();
		type(screen, R.id.input_deposit1, amount);
		type(screen, R.id.hp, destination);
		type(screen, R.id.input_pin, pin);
		screen.findViewById(R.id.button_kirim).performClick();
		return awaitToast();
	}

	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** Points the app at a pass-through to the stand-in that keeps every form body it forwards. */
	private void recordForms() throws IOException {
		String backend = globals.getBaseUrl();
		recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		recorder.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// ISO-8859-1 maps each byte to one char, so the URL-encoded body is kept byte for
			// byte.
			sentForms.add(new String(body, StandardCharsets.ISO_8859_1));
			// Each request is replayed to ApiServer's base URL with the same path, body and
			// content type, and its status and body are passed back, so the app still gets
			// ApiServer's answers.
			HttpURLConnection forward = (HttpURLConnection) new URL(backend + exchange.getRequestURI()).openConnection();
			forward.setDoOutput(true);
			forward.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			forward.getOutputStream().write(body);
			byte[] reply = forward.getInputStream().readAllBytes();
			exchange.sendResponseHeaders(forward.getResponseCode(), reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		recorder.start();
		// The base URL is switched last, so only requests made after this call go through the
		// recorder.
		globals.setBaseUrl("http://127.0.0.1:" + recorder.getAddress().getPort());
	}
}
