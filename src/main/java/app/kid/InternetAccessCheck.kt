/*
 * Reports through a callback whether the device seems to have internet access, first by checking
 * the active network's transports and then by up to two reachability checks run on the IO
 * dispatcher. Each return path invokes the callback once, with false as soon as a stage rules
 * access out.
 */
package app.kid

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun hasInternetAccess(context: Context, onResult: (Boolean) -> Unit) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // On API 23 and later, null capabilities (for example when there is no active network) give
    // false, and otherwise only cellular, Wi-Fi or Ethernet transport counts as online.
    val online = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(network)

        caps != null &&
                (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    } else {
        @Suppress("DEPRECATION")
        cm.activeNetworkInfo?.isConnected == true
    }

    // Skips both slower reachability checks when no transport is up.
    if (!online) {
        onResult(false)
        return
    }

    // The second check on the IO dispatcher only runs when the first one fails
    if (withContext(Dispatchers.IO, ReachabilityCheckCoroutine(0, null) as suspend CoroutineScope.() -> Boolean)) {
        onResult(true)
        return
    }

    if (withContext(Dispatchers.IO, ReachabilityCheckCoroutine(1, null) as suspend CoroutineScope.() -> Boolean)) {
        onResult(true)
        return
    }

    onResult(false)
}
