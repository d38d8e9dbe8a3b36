package settings

/**
 * A single shared instance; every call passes the same value, 100, to the builder.
 */
object ImageCacheConfigurer : Function1<z7.g_2.a_2, Unit> {
  override operator fun invoke(builder: z7.g_2.a_2) {
    builder.c(100)
  }
}
