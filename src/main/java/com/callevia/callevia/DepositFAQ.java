/*
 * Static help screen that renders a fixed FAQ about topping up the deposit balance. onCreate sets
 * the layout and fills its text view with an HTML string converted by Html.fromHtml. The options
 * menu inflates its own menu resource. Nothing is loaded from the network or from shared state.
 */
package com.callevia.callevia;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * A plain Activity rather than the AppCompatActivity used by the bill screens, and unlike them it
 * requests no window feature here.
 */
public class DepositFAQ extends Activity {

	@Override
    public void onBackPressed() {
        // Back only closes this screen.
        finish();
        return;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_faq);
		// The id looked up is TextView1 with this capitalisation; it must exist in
		// activity_deposit_faq, or setText below throws on a null view.
		TextView faqText = (TextView) findViewById(R.id.TextView1);
		// Ten numbered question-and-answer pairs in one paragraph; questions are bold and pairs
		// are separated by double br tags, so edits must keep the HTML valid.
		String text =  "<p align=justify><b>1. Tanya: Kenapa saya perlu melakukan deposit di TokoContoh?</b><br><br>Jawab: Dengan mengisi deposit, kami memudahkan Anda agar Anda dapat bertransaksi dan berbelanja 24 jam. Hal ini juga memudahkan Anda, jika ada transakasi pembelian yang gagal, kami akan langsung mengembalikan uang Anda dalam bentuk deposit. <br><br><b>2. Tanya: Berapa lama deposit saya akan terisi setelah saya melakukan pembayaran untuk isi deposit ?</b><br><br>Jawab: Dalam 2 menit deposit Anda akan otomatis ditambahkan (tidak perlu melakukan konfirmasi) Jika Anda melakukan transfer diikuti dengan kode unik cth: 100.124, dan mencantumkan kode deposit di berita transfer.<br><br><b>3.Tanya: Apa itu kode deposit ? Kenapa saya perlu mencantumkannya ?</b><br><br>Jawab: kode deposit adalah kode yang digunakan agar kami mengindentifikasi sumber dana yang masuk. Ini adalah contoh kode deposit DEPxxxxxx<br><br><b>4. Tanya: Apakah deposit di TokoContoh saya bisa hangus ?</b><br><br>Jawab: Tidak. Deposit anda akan berlaku selama-lamanya.<br><br><b>5. Tanya: Apakah TokoContoh menerima pengisian deposit pada hari sabtu, minggu dan hari libur ?</b><br><br>Jawab: Ya, kami menerima pengisian deposit di hari tersebut.<br><br><b>6. Tanya: Apakah saya dapat melakukan isi deposit melalui mobile banking, internet banking atau hanya dari ATM ?</b><br><br>Jawab: Anda dapat melakukan pembayaran deposit melalui mobile banking, internet banking maupun ATM.<br><br><b>7. Tanya: Apakah TokoContoh memiliki rekening selain BCA, BRI dan Mandiri ? </b><br><br>Jawab: Saat ini kami hanya menerima pembayaran melalui BCA, BRI dan Mandiri.<br><br><b>8. Tanya: Saya tidak memiliki rekening BCA, BRi ataupun Mandiri, apakah saya tetap dapat melakukan isi deposit ?</b><br><br>Jawab: Ya, Anda dapat melakukan setoran tunai ataupun transfer dari bank lain ke salah satu rekening bank kami.<br><br><b>9. Tanya: Saya sudah melakukan isi deposit dan melakukan pembayaran, namun deposit saya belum terisi, apa yang harus saya lakukan ?</b><br><br>Jawab: Silahkan kirim SMS/Whatsapp kepada customer service kami di 0800 0000 0000 dengan format [kode deposit] atas nama [nama pengirim] [nama bank]<br><br><b>10. Tanya: Apakah pengisian deposit di TokoContoh 24jam ?</b><br><br>Jawab: Kami menerima pengisian deposit hingga jam 21.30 malam, pengisian deposit di atas jam tersebut akan kami proses pada hari berikutnya.</p>";
		// Html.fromHtml turns the tags into styled spans, so bold text and line breaks show
		// without a WebView.
		faqText.setText(Html.fromHtml(text));
	}

	/**
	 * Inflates the deposit_faq menu rather than the main menu the bill screens share; the handler
	 * below recognises only action_settings from it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.deposit_faq, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		// Every other item falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
