/*
 * Shows the activity_black_lock layout and makes its btnClose button leave the screen the same way
 * the system back key does.
 */
package com.welsatra.secreateapplock

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class BlackLockActivity : AppCompatActivity() {
    lateinit var closeButton: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_lock)

        closeButton = findViewById(R.id.btnClose)

        // Going through back dispatch runs any registered back callbacks before the activity
        // finishes.
        closeButton.setOnClickListener {
            onBackPressed()
        }
    }
}
