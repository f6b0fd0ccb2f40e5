// Stand-in for RevenueCat's offering types: what the store offers (Purchases reads them from offerings.json).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class Offering(val identifier: String, val monthly: Package?, val annual: Package?)

class Package(val identifier: String, val product: StoreProduct)

class PresentedOfferingContext(val offeringIdentifier: String)
